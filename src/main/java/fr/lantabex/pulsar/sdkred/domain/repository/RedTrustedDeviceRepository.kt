package fr.lantabex.pulsar.sdkred.domain.repository

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.repository.trusteddevice.TrustedDeviceRepository
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadSsoProvider
import fr.lantabex.pulsar.sdkred.comm.wsbad.soap.SoapGenerator
import fr.lantabex.pulsar.sdkred.comm.wsbad.soap.SoapRequestMethod
import fr.lantabex.pulsar.sdkred.comm.wsbad.soap.SoapRequestProperty
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

internal class RedTrustedDeviceRepository (
    private val configuration: PulsarConfiguration,
    private val ssoProvider: WsBadSsoProvider,
    private val soapGenerator: SoapGenerator,
) : TrustedDeviceRepository {

    /**
     * Build the parameters map of the [SoapRequestMethod.ADD_CONNEXION_TERMINAL] request
     *
     * @param token token to send, if any
     * @param isRooted whether the device is rooted, sent when there is no token
     *
     * @return map of the parameters
     *
     */
    private fun buildTerminalParams(token :String?,isRooted :Boolean?): Map<SoapRequestProperty, String> {
        // Latitude and longitude are always sent as "0". With neither a token nor isRooted,
        // TermRef falls back to "NO".
        return mapOf(
            SoapRequestProperty.ADD_CONNEXION_TERM_LAT to "0",
            SoapRequestProperty.ADD_CONNEXION_TERM_LNG to "0",
            // TermRef porte le token, ou à défaut YES/NO selon que le device est rooté
            SoapRequestProperty.ADD_CONNEXION_TERM_REF to (token ?: if (isRooted==true) "YES" else "NO")
        )
    }

    /**
     * Both registrations use this single request. The SOAP response is dropped, so callers only
     * see completion or the error from either step.
     */
    private fun sendRequest(token :String?, isRooted: Boolean?) : Completable {
        // The envelope is built first and then posted to the WsBad URL of the configured
        // environment.
        return soapGenerator
            .createSoapEnvelop(
                buildTerminalParams(token,isRooted),
                SoapRequestMethod.ADD_CONNEXION_TERMINAL
            ).flatMap {
                soapGenerator.makeRequest(
                    configuration.wsBadConfig.wsBadUrl.url,
                    it,
                    method = SoapRequestMethod.ADD_CONNEXION_TERMINAL
                )
            }.ignoreElement()
    }

    /**
     * The nonce is the sessionID of the token given by the SSO provider.
     */
    override fun retrieveNonce(): Single<String> {
        return ssoProvider.getToken().map { it.sessionID }
    }

    override fun registerRootStatus(isRooted: Boolean): Completable {
        return sendRequest(null,isRooted)
    }

    override fun registerTerminal(token: String): Completable {
        return sendRequest(token,null)
    }
}
