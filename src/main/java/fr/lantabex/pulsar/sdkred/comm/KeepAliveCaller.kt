/*
 * Keeps a remote session alive in two steps run in order. The authentication manager's keep-alive
 * runs first. Then an is-session-active SOAP envelope is built and posted to the configured WS
 * URL. The whole chain completes without a value or fails.
 */
package fr.lantabex.pulsar.sdkred.comm

import fr.lantabex.pulsar.sdk.authentication.datasource.AuthenticationManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdkred.comm.wsbad.soap.SoapGenerator
import fr.lantabex.pulsar.sdkred.comm.wsbad.soap.SoapRequestMethod
import io.reactivex.rxjava3.core.Completable

class KeepAliveCaller(
    private val pulsarConf: PulsarConfiguration,
    private val authManager: AuthenticationManager,
    private val soapGenerator: SoapGenerator
) : fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveCaller {

    /**
     * andThen subscribes to the SOAP request only after authentication completes; an error in the
     * first step ends the chain and the request is never sent.
     */
    override fun callKeepAlive(): Completable =
        authenticate().andThen(sendSessionActiveRequest())

    private fun authenticate(): Completable {
        // Completable.fromPublisher drops any items the keep-alive stream emits, so only its
        // completion or error reaches the caller.
        return Completable.fromPublisher(authManager.keepSessionAlive().toFlowable<Unit>())
    }

    private fun sendSessionActiveRequest(): Completable {
        // Builds the "is session active" envelope and posts it, ignoring the response body
        return soapGenerator
            .createSoapEnvelop(
                method = SoapRequestMethod.IS_SESSION_ACTIVED
            )
            .flatMap {
                // The URL is read inside the lambda, so it comes from the configuration when the
                // envelope is emitted, not when the chain is assembled.
                soapGenerator
                    .makeRequest(
                        pulsarConf.wsBadConfig.wsBadUrl.url,
                        it,
                        method = SoapRequestMethod.IS_SESSION_ACTIVED
                    )
            }
            .ignoreElement()
    }
}
