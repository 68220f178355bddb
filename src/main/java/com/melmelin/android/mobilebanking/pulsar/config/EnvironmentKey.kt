package com.melmelin.android.mobilebanking.pulsar.config

import com.melmelin.android.mobilebanking.pulsar.config.AppCredentials.ANONYMOUS_BAPI
import com.melmelin.android.mobilebanking.pulsar.config.AppCredentials.CE_BANQUE_MOBILE_V4_0
import com.melmelin.android.mobilebanking.pulsar.config.AppCredentials.CE_BANQUE_MOBILE_V5_0
import com.melmelin.android.mobilebanking.pulsar.config.IcgCertificates.REC

/**
 * Backend environments and their configuration parameters.
 *
 * @param label Display name of the environment (e.g. "Prod").
 * @param asServer URL of the authorization server.
 * @param rsServer URL of the resource server.
 * @param anonymousAs URL of the anonymous authorization server.
 * @param anonymousRs URL of the anonymous resource server.
 * @param wsBadServer URL format of the web service endpoint.
 * @param urlFileResourcesServer Base URL for static file resources.
 * @param legacyCred Legacy client credentials.
 * @param dsp2Cred DSP2 client credentials.
 * @param technicalScope Technical scope.
 * @param functionalScope Functional scope.
 * @param anonymousCred Credentials for anonymous access (defaults to [AppCredentials.ANONYMOUS_BAPI]).
 * @param icgCertificate Certificate file used by the environment.
 */

enum class EnvironmentKey(
    private val label: String,
    private val asServer: String, // AS
    private val rsServer: String, // RS
    private val anonymousAs: String, // AS
    private val anonymousRs: String, // RS
    private val wsBadServer: String,
    private val urlFileResourcesServer: String,
    private val legacyCred: AppCredentials,
    private val dsp2Cred: AppCredentials,
    private val technicalScope: String,
    private val functionalScope: String,
    private val anonymousCred: AppCredentials = ANONYMOUS_BAPI,
    private val icgCertificate: IcgCertificates,
) {


    /**
     * anonymousCred has a default and comes before icgCertificate, so entries passing arguments by
     * position must name icgCertificate. SUPPORT has empty anonymous server URLs.
     */
    SUPPORT(
        "Support",
        "https://support.internal.example:10031",
        "https://support.internal.example:10032",
        "",
        "",
        "http://ws-support.bank.example:20009/%s",
        "https://files-dev.bank.example",
        CE_BANQUE_MOBILE_V4_0,
        CE_BANQUE_MOBILE_V5_0,
        getOpenIdScope(),
        getBapiScopes(),
        icgCertificate = REC,
    ),

    /**
     * REC_DEV, REC_MOE and REC_MOA all use the REC certificate and bapiScopes; their web service
     * formats take one argument.
     */
    REC_DEV(
        "Rec DEV",
        "https://as-recdev.bank.example",
        "https://rs-recdev.bank.example",
        "https://as-recdev-anonymous.bank.example",
        "https://rs-recdev-anonymous.bank.example",
        "http://ws-recdev.bank.example:22000/%s",
        "https://files-dev.bank.example",
        CE_BANQUE_MOBILE_V4_0,
        CE_BANQUE_MOBILE_V5_0,
        getOpenIdScope(),
        getBapiScopes(),
        icgCertificate = REC,
    ),

    REC_MOE(
        "Rec MOE",
        "https://as-recmoe.bank.example",
        "https://rs-recmoe.bank.example",
        "https://as-recmoe-anonymous.bank.example",
        "https://rs-recmoe-anonymous.bank.example",
        "http://ws-recmoe.bank.example:20097/%s",
        "https://files-recmoe.bank.example",
        CE_BANQUE_MOBILE_V4_0,
        CE_BANQUE_MOBILE_V5_0,
        getOpenIdScope(),
        getBapiScopes(),
        icgCertificate = REC,
    ),

    REC_MOA(
        "Rec MOA",
        "https://as-recmoa.bank.example",
        "https://rs-recmoa.bank.example",
        "https://as-recmoa-anonymous.bank.example",
        "https://rs-recmoa-anonymous.bank.example",
        "http://ws-support.bank.example:20009/%s",
        "https://files-recmoa.bank.example",
        CE_BANQUE_MOBILE_V4_0,
        CE_BANQUE_MOBILE_V5_0,
        getOpenIdScope(),
        getBapiScopes(),
        icgCertificate = REC,
    ),

    QPA(
        "QPA",
        "https://as-qpa.bank.example",
        "https://rs-qpa.bank.example",
        anonymousAs = "https://as-qpa-anonymous.bank.example",
        anonymousRs = "https://rs-qpa-anonymous.bank.example",
        wsBadServer = "https://ws-qpa.bank.example/%1\$s/%2\$s",
        urlFileResourcesServer = "https://files-qpa.bank.example",
        legacyCred = CE_BANQUE_MOBILE_V4_0,
        dsp2Cred = CE_BANQUE_MOBILE_V5_0,
        technicalScope = getOpenIdScope(),
        functionalScope = getDefaultBapiScopes(),
        icgCertificate = IcgCertificates.QPA
    ),

    /**
     * Same web service URL, file URL and certificate as PROD, but with empty anonymous server
     * URLs.
     */
    PREPA_PROD(
        "Pre Prod",
        "https://as-preprod.bank.example",
        "https://rs-preprod.bank.example",
        "",
        "",
        "https://ws.bank.example/%1\$s/%2\$s",
        "https://files.bank.example",
        CE_BANQUE_MOBILE_V4_0,
        CE_BANQUE_MOBILE_V5_0,
        getOpenIdScope(),
        getDefaultBapiScopes(),
        icgCertificate = IcgCertificates.PROD
    ),

    /**
     * Uses defaultBapiScopes like QPA and PREPA_PROD, while SUPPORT and the REC entries use
     * bapiScopes.
     */
    PROD(
        "Prod",
        "https://as.bank.example",
        "https://rs.bank.example",
        "https://as-anonymous.bank.example",
        "https://rs-anonymous.bank.example",
        "https://ws.bank.example/%1\$s/%2\$s",
        "https://files.bank.example",
        CE_BANQUE_MOBILE_V4_0,
        CE_BANQUE_MOBILE_V5_0,
        getOpenIdScope(),
        getDefaultBapiScopes(),
        icgCertificate = IcgCertificates.PROD
    );
}
