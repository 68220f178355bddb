/*
 * Obtains and caches a legacy SSO session for the WsBad SOAP service. renewToken builds the
 * request properties from the current access token, authenticate sends the SSO_BAPI envelope, and
 * getNewToken copies the response into the legacy context and parses its cookies into a
 * WsBadToken. getToken hands out the cached token or joins the one shared in-flight request, and
 * clearToken resets both and bumps a generation counter. token, pendingToken and tokenGeneration
 * are read and written under synchronized(this).
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad

import fr.lantabex.pulsar.comm.extension.kotlin.mapOfNotNull
import fr.lantabex.pulsar.sdk.authentication.configuration.AuthenticationFeatures
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.datasource.LegacySsoProvider
import fr.lantabex.pulsar.sdk.datasource.trusteddevice.TerminalIdProvider
import fr.lantabex.pulsar.sdkred.comm.wsbad.soap.SoapGenerator
import fr.lantabex.pulsar.sdkred.comm.wsbad.soap.SoapRequestMethod
import fr.lantabex.pulsar.sdkred.comm.wsbad.soap.SoapRequestProperty
import fr.lantabex.pulsar.sdkred.comm.wsbad.soap.WsBadSoapResponse
import fr.lantabex.pulsar.sdkred.configuration.WsbadFeatures
import fr.lantabex.pulsar.sdkred.configuration.wsBadContext

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class WsBadSsoProvider(
    private val config: PulsarConfiguration,
    private val terminalIdProvider: TerminalIdProvider,
    private val soapGenerator: SoapGenerator,
    private val sessionManager: SessionManager
) : LegacySsoProvider {

    /**
     * Result of the last authentication that was allowed to cache; null until one succeeds and
     * again after clearToken.
     */
    private var token: WsBadToken? = null

    /**
     * Authentication currently in flight, shared by concurrent getToken calls.
     */
    private var pendingToken: Single<WsBadToken>? = null

    /**
     * Incremented each time the token is cleared, so an older authentication does not cache its result.
     */
    private var tokenGeneration = 0

    /**
     * The envelope is built first and then posted without authentication to the configured WsBad
     * URL; an error from either step fails the returned Single.
     */
    private fun authenticate(customProperties: Map<SoapRequestProperty, String>): Single<WsBadSoapResponse> {
        return soapGenerator.createSoapEnvelop(customProperties, SoapRequestMethod.SSO_BAPI)
            .flatMap {
                soapGenerator.makeRequest(
                    config.wsBadConfig.wsBadUrl.url,
                    envelop = it,
                    method = SoapRequestMethod.SSO_BAPI
                )
            }
    }

    /**
     * Sends a DISCONNECT envelope authenticated with the cached token as it stands, which may be
     * null if no authentication has completed.
     */
    private fun disconnect(): Single<WsBadSoapResponse> =
        soapGenerator.createSoapEnvelop(method = SoapRequestMethod.DISCONNECT)
            .flatMap {
                soapGenerator.makeAuthenticatedRequest(
                    config.wsBadConfig.wsBadUrl.url,
                    envelop = it,
                    method = SoapRequestMethod.DISCONNECT,
                    token = token
                )
            }

    private fun getNewToken(): Single<WsBadToken> {
        // The generation is captured when the request starts: if clearToken runs before the
        // response arrives (captured 3, counter now 4), subscribers still get the parsed token but
        // it is not cached.
        val generation = tokenGeneration
        return renewToken()
            .flatMap { authenticate(it) }
            .doOnSuccess { authResponse ->
                config.wsBadContext()?.apply {
                    // Skipped when the configuration carries no WsBad legacy context.
                    this.authResponse = authResponse.auth
                    cookies = authResponse.cookies
                    returnMessage = authResponse.libelleRetour
                    returnCode = authResponse.codeRetour
                }
            }
            .map {
                it.toWsBadToken().also {
                    // The check and the store share clearToken's lock, so a reset cannot slip in
                    // between them.
                    synchronized(this) {
                        if (generation == tokenGeneration) token = it
                    }
                }
            }
    }

    private fun renewToken(): Single<Map<SoapRequestProperty, String>> {
        // Waits for the access token, refreshed first if needed, and fails if the publisher emits
        // no item or more than one.
        return Single.fromPublisher(sessionManager.getCurrentAccessTokenOrRefreshIfNeeded().toFlowable())
            .map {
                // The gateway pair is null when GATEWAY_V2 is off, and the terminal id comes from
                // blockingGet, which blocks whichever thread runs this map.
                mapOfNotNull(
                    SoapRequestProperty.ALD_MODE to "0",
                    SoapRequestProperty.TERMINAL_ID to terminalIdProvider.getTerminalId().blockingGet(),
                    SoapRequestProperty.BANK_NAME to config.wsBadConfig.establishmentName,
                    SoapRequestProperty.ACCESS_TOKEN to it,
                    (SoapRequestProperty.GATEWAY_V2 to "v2").takeIf {
                        config.isFeatureEnabled(AuthenticationFeatures.GATEWAY_V2)
                    }
                )
            }
    }

    internal fun getToken(): Single<WsBadToken> {
        // Deferred so the cache check runs at subscription time. Under the lock it returns the
        // cached token, else the in-flight request, else a new one, so concurrent callers share a
        // single authentication.
        return Single.defer {
            synchronized(this) {
                token?.let {
                    Single.just(it)
                } ?: pendingToken ?: startNewToken()
            }
        }
    }

    private fun startNewToken(): Single<WsBadToken> {
        // lateinit lets doFinally see its own cached Single. pendingToken is reset only if it
        // still points here, so a newer request started after clearToken is kept; cache() replays
        // the one result to every subscriber.
        lateinit var pending: Single<WsBadToken>
        pending = getNewToken()
            .doFinally { synchronized(this) { if (pendingToken === pending) pendingToken = null } }
            .cache()
        pendingToken = pending
        return pending
    }

    /**
     * Also drops the in-flight request for new callers, while its current subscribers still
     * receive its result.
     */
    private fun clearToken() {
        synchronized(this) {
            token = null
            pendingToken = null
            tokenGeneration++
        }
    }

    override fun requestAuthentication(): Completable {
        // With WSBAD_SSO disabled, authentication completes at once without any request.
        val action = if (config.isFeatureEnabled(WsbadFeatures.WSBAD_SSO)) {
            getToken().ignoreElement()
        } else {
            Completable.complete()
        }

        return action
    }

    override fun revokeToken(): Completable {
        val action = if (config.isFeatureEnabled(WsbadFeatures.WSBAD_SSO)) {
            // The token is cleared only after a successful disconnect and stays cached on failure;
            // with the feature off it is cleared locally.
            disconnect().doOnSuccess {
                clearToken()
            }.ignoreElement()
        } else {
            clearToken()
            Completable.complete()
        }

        return action
    }
}
