package fr.lantabex.pulsar.sdk.configuration.dsl

import fr.lantabex.pulsar.sdk.authentication.configuration.AppCredentials
import fr.lantabex.pulsar.sdk.authentication.configuration.AuthenticationConfiguration
import fr.lantabex.pulsar.sdk.configuration.LegacyContext
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.UserParameters

/**
 * Builds a [PulsarConfiguration]: the servers, the WsBad and DACS (authentication) settings, the
 * user and the modules, each module with its urls and the features turned on.
 */
fun configuration(block: SimpleConfigurationBuilder.() -> Unit): PulsarConfiguration =
    SimpleConfigurationBuilder().apply(block).build()

class SimpleConfigurationBuilder {
    /** The REST context root of the resource servers, such as "/bapi". */
    var pulsarPath: String = ""
    var apiATHUrl: String = ""
    var restATHUrl: String = ""
    var primaryWebsiteUrl: String = ""
    var secondaryWebsiteUrl: String = ""
    var apiANOUrl: String = ""
    var restANOUrl: String = ""

    private val wsBadBuilder = WsBadConfigBuilder()
    private val dacsBuilder = DacsConfigBuilder()
    private var userParameters = UserParameters()
    /** The legacy (WsBad) session state that the configuration carries. */
    var legacyContext: LegacyContext? = null
    private val modules = mutableListOf<ModuleConfiguration>()

    fun wsBad(block: WsBadConfigBuilder.() -> Unit) {
        wsBadBuilder.apply(block)
    }

    fun dacs(block: DacsConfigBuilder.() -> Unit) {
        dacsBuilder.apply(block)
    }

    fun setUserParameters(userParameters: UserParameters) {
        this.userParameters = userParameters
    }

    fun module(block: ModuleConfigBuilder.() -> Unit) {
        modules += ModuleConfigBuilder().apply(block).build()
    }

    /** A module that gives its own configuration (features and routes). */
    fun module(configuration: ModuleConfiguration) {
        modules += configuration
    }

    fun build(): PulsarConfiguration = SimpleConfiguration(
        contextRoot = pulsarPath,
        urlAuthentServer = apiATHUrl,
        urlResourceServer = restATHUrl,
        urlAnonymousAuthentServer = apiANOUrl,
        urlAnonymousResourceServer = restANOUrl,
        urlFileResourcesServer = secondaryWebsiteUrl,
        urlWebServer = primaryWebsiteUrl,
        user = userParameters,
        authConfig = dacsBuilder.build(),
        wsBadConfig = wsBadBuilder.build(),
        modules = modules.toList(),
        legacyContext = legacyContext
    )
}

/**
 * The DACS (authentication server) settings: the authorize path (its %auth-version% stays until
 * the url is built), the transaction path, the redirect url that ends a sign-in, the client ids
 * and the scopes.
 */
class DacsConfigBuilder {
    var path: String = ""
    var consentPath: String = ""
    var consentClientId: String = ""
    var initPaiementPispConsentClientId: String = ""
    var initPaiementPispClientId: String = ""
    var initPaiementProduitPispConsentClientId: String = ""
    var howToUseVirtualCardClientId: String = ""
    var clientId: String = ""
    var clientSecret: String = ""
    var icgCertificate: String = ""
    var redirectDacsAuthorize: String = ""
    var scope: String = ""
    var scopeAccept: String = ""
    var disableConsent: Boolean = false

    fun build() = AuthenticationConfiguration(
        authorizePath = consentPath,
        transactionPath = path,
        redirectUrl = redirectDacsAuthorize,
        credentials = AppCredentials(clientId, clientSecret),
        dsp2Credentials = AppCredentials(consentClientId, clientSecret),
        scope = scope,
        scopeAccept = scopeAccept,
        certificatePath = icgCertificate,
        disableConsent = disableConsent,
        clientIds = mapOf(
            "initPaiementPispConsent" to initPaiementPispConsentClientId,
            "initPaiementPisp" to initPaiementPispClientId,
            "initPaiementProduitPispConsent" to initPaiementProduitPispConsentClientId,
            "howToUseVirtualCard" to howToUseVirtualCardClientId
        )
    )
}

/**
 * One module: [customCode] is its name; the features listed are turned on.
 */
class ModuleConfigBuilder {
    var customCode: String = ""
    private val urls = LinkedHashMap<Enum<*>, String>()
    private val features = LinkedHashMap<Enum<*>, Boolean>()

    fun urls(vararg urls: Pair<Enum<*>, String>) {
        this.urls.putAll(urls)
    }

    fun features(vararg features: Enum<*>) {
        features.forEach { this.features[it] = true }
    }

    fun build() = ModuleConfiguration(name = customCode, features = features, urls = urls)
}
