/*
 * Implements AuthenticationManager for WS BAD login. initAuthentication always asks for login,
 * password and PIN. authenticate sends these through the SOAP service, stores the returned session
 * values in wsbadWSBadToken, and then trades them through TokenAxWay for a TokenResponse wrapped
 * in DacsStep.Success. refreshToken reuses the stored session, so it works only after a successful
 * authenticate and before logout, which clears it. Cancel and keep-alive complete without doing
 * anything.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad

import fr.lantabex.pulsar.sdk.authentication.datasource.AuthenticationManager
import fr.lantabex.pulsar.sdk.authentication.datasource.Credentials
import fr.lantabex.pulsar.sdk.authentication.datasource.DacsStep
import fr.lantabex.pulsar.sdk.authentication.datasource.LogoutManager
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.InvalidTokenException
import fr.lantabex.pulsar.sdk.authentication.datasource.model.AuthentRequestParameters
import fr.lantabex.pulsar.sdk.authentication.datasource.response.TokenResponse
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.soap.WSBadSoapAuthentication
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

internal class WSBADAuthenticationManager(private val config: PulsarConfiguration,
                                 private val tokenAxWay: TokenAxWay,
                                 private val soapAuthentication: WSBadSoapAuthentication,
                                 private val logoutManager: LogoutManager) : AuthenticationManager {

    /**
     * This field is shared by authenticate, refreshToken and logout; while it is null,
     * getAccessToken emits InvalidTokenException.
     */
    var wsbadWSBadToken: WSBadToken? = null

    /**
     * fromCallable defers the blocking HTTP call until subscription and turns any thrown exception
     * into an error signal.
     */
    private fun getAccessToken(): Single<TokenResponse> = Single.fromCallable {
        wsbadWSBadToken?.let { sessionId ->

            val accessToken = tokenAxWay.getAccessToken(sessionId)
            TokenResponse(accessToken.accessToken, accessToken.expiresIn, "", accessToken.tokenType)

        } ?: throw InvalidTokenException("Invalid session")
    }

    /**
     * Only Credentials.LoginPassword is handled, and any other type yields Maybe.error.
     * doOnSuccess stores the session before flatMap runs, so getAccessToken can see it. A SOAP
     * error skips both steps and propagates.
     */
    override fun authenticate(credentials: Credentials): Maybe<DacsStep> {
        return when (credentials) {
            is Credentials.LoginPassword -> {
                soapAuthentication.authentication(credentials.login, credentials.password, credentials.pin)
                        .doOnSuccess { response -> wsbadWSBadToken = WSBadToken(response.sessionID, response.tokenASPX, response.CEIPHONE) }
                        .flatMap { getAccessToken() }
                        .map<DacsStep> { DacsStep.Success(it) }
                        .toMaybe()
            }

            else -> Maybe.error(RuntimeException("Unsupported authentication method"))
        }
    }

    override fun cancelAuthentication(): Completable {
        return Completable.complete()
    }

    /**
     * error() throws IllegalStateException at call time instead of returning an error Maybe.
     */
    override fun fallback(): Maybe<DacsStep> {
        error("Not supported")
    }

    override fun initAuthentication(authentParams: AuthentRequestParameters): Maybe<DacsStep> {
        return Maybe.just(DacsStep.LoginPassword(hasPin = true))
    }

    override fun keepSessionAlive(): Completable {
        return Completable.complete()
    }

    /**
     * The session is cleared before the logout Completable is built, so it is gone even if that
     * Completable fails or is never subscribed.
     */
    override fun logout(): Completable {
        wsbadWSBadToken = null
        return logoutManager.performLogout(config.authConfig.logoutToken(config.authConfig.credentials))
    }

    override fun refreshToken(): Maybe<TokenResponse> {
        return getAccessToken().toMaybe()
    }
}
