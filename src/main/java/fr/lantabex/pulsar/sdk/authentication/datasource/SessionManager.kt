package fr.lantabex.pulsar.sdk.authentication.datasource

import android.webkit.CookieManager
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.InvalidTokenException
import fr.lantabex.pulsar.sdk.authentication.datasource.model.AuthentRequestParameters
import fr.lantabex.pulsar.sdk.authentication.datasource.response.SamlResponse
import fr.lantabex.pulsar.sdk.authentication.datasource.response.TokenResponse
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.utils.url.UrlNormalizer
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import okhttp3.FormBody
import okio.Buffer

/**
 * The signed-in session: runs the sign-in steps through [authenticationManager], keeps the token
 * it ends with in [oAuthManager] (refreshing it through the manager once it has expired), and
 * runs the step-up re-authentication through [authenticationStepUpManager]. Ending the session
 * drops the token, the cached results and the web cookies, and stops the keep-alive.
 */
class SessionManager(
    private val authenticationManager: AuthenticationManager,
    private val authenticationStepUpManager: AuthenticationStepUpManager,
    private val oAuthManager: OAuthManager,
    private val keepAliveManager: KeepAliveManager,
    private val cacheManager: CacheManager,
    private val cookieManager: CookieManager?,
    private val urlNormalizer: UrlNormalizer
) : TokenProvider {

    fun initAuthentication(parameters: AuthentRequestParameters): Maybe<DacsStep> =
        authenticationManager.initAuthentication(parameters).doOnSuccess(::onStep)

    fun authenticate(credentials: Credentials): Maybe<DacsStep> =
        authenticationManager.authenticate(credentials).doOnSuccess(::onStep)

    fun fallback(): Maybe<DacsStep> = authenticationManager.fallback().doOnSuccess(::onStep)

    fun cancelAuthentication(): Completable = authenticationManager.cancelAuthentication()

    private fun onStep(step: DacsStep) {
        if (step is DacsStep.Success) oAuthManager.store(step.token)
    }

    /**
     * The valid token, else a refreshed one; fails with [InvalidTokenException] when none can be
     * had.
     */
    private fun currentToken(): Single<TokenResponse> = Single.defer {
        oAuthManager.validToken()?.let { Single.just(it) }
            ?: authenticationManager.refreshToken()
                .doOnSuccess(oAuthManager::store)
                .switchIfEmpty(Single.error(InvalidTokenException("No session")))
    }

    /** The Authorization header value, such as "Bearer abc". */
    override fun getToken(): Single<String> = currentToken().map { it.authorization }

    /** The access token alone. */
    fun getCurrentAccessTokenOrRefreshIfNeeded(): Single<String> = currentToken().map { it.accessToken }

    fun isAuthenticated(): Boolean = oAuthManager.validToken() != null

    /** Renews the session on the server side. */
    fun keepAlive(): Completable = authenticationManager.keepSessionAlive()

    fun refreshSession(): Completable = keepAlive()

    /**
     * Starts the step-up re-authentication for [tokenHint] (the token of the refused call): the
     * url of the authentication page and the form fields to post to it.
     */
    fun initWebViewStepUp(tokenHint: String): Single<Pair<String, String>> =
        authenticationStepUpManager.initAuthentication(tokenHint).map { response ->
            val form = FormBody.Builder().apply { response.parameters.forEach { (name, value) -> add(name, value) } }.build()
            val body = Buffer().also { form.writeTo(it) }.readUtf8()
            val action = response.action ?: throw InvalidTokenException("No step-up page")
            urlNormalizer.normalize(action).toString() to body
        }

    /**
     * Ends the step-up with the SAML assertion of the page: the stronger token replaces the
     * current one.
     */
    fun finalizeStepUp(response: SamlResponse): Completable =
        authenticationStepUpManager.exchangeSamlResponse(response)
            .doOnSuccess(oAuthManager::store)
            .ignoreElement()

    /** Signs out on the server, then ends the session here. */
    fun logOut(): Completable = authenticationManager.logout().onErrorComplete().doOnComplete { invalidate() }

    /** Ends the session here without telling the server. */
    fun invalidate() {
        oAuthManager.clear()
        cacheManager.clear()
        cookieManager?.removeAllCookies(null)
        keepAliveManager.stop()
    }
}
