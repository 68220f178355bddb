/*
 * Drives SessionManager with fake collaborators. The sign-in manager's refreshToken counts its
 * calls and returns whatever refreshed holds. The step-up manager answers with fixed responses.
 * The OAuthManager reads its clock from the mutable now field. Advancing now and clearing
 * refreshed lets a test move past expiry and make the refresh come back empty, all without a
 * network.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource

import fr.lantabex.pulsar.sdk.authentication.datasource.errors.InvalidTokenException
import fr.lantabex.pulsar.sdk.authentication.datasource.model.AuthentRequestParameters
import fr.lantabex.pulsar.sdk.authentication.datasource.response.InitAuthResponse
import fr.lantabex.pulsar.sdk.authentication.datasource.response.SamlResponse
import fr.lantabex.pulsar.sdk.authentication.datasource.response.TokenResponse
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager
import fr.lantabex.pulsar.sdk.domain.cache.InMemoryCacheManager
import fr.lantabex.pulsar.sdk.utils.url.UrlNormalizer
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The session's token: kept while valid, refreshed through the sign-in when missing, replaced by
 * the step-up's stronger one; the step-up page is posted its form.
 */
class SessionManagerTest {

    /**
     * This is the clock given to OAuthManager. Adding 301_000 moves past the 300-second lifetime
     * of the refreshed token, so the value is read as milliseconds.
     */
    private var now = 0L
    private var refreshes = 0
    /**
     * When this is null, the refresh completes empty, and getToken then fails with
     * InvalidTokenException.
     */
    private var refreshed: TokenResponse? = TokenResponse("wsbad", 300, "", "Bearer")

    private val signIn = object : AuthenticationManager {
        override fun initAuthentication(authentParams: AuthentRequestParameters) = Maybe.empty<DacsStep>()
        override fun authenticate(credentials: Credentials) = Maybe.empty<DacsStep>()
        override fun fallback() = Maybe.empty<DacsStep>()
        override fun cancelAuthentication() = Completable.complete()
        override fun keepSessionAlive() = Completable.complete()
        override fun logout() = Completable.complete()
        // Maybe.defer runs the counter on each subscription rather than once when the object is
        // built, so refreshes counts real refresh attempts.
        override fun refreshToken(): Maybe<TokenResponse> = Maybe.defer { refreshes++; refreshed?.let { Maybe.just(it) } ?: Maybe.empty() }
    }

    private val stepUp = object : AuthenticationStepUpManager {
        // secret!! throws if the session passes no hint. The scope value holds a space so the test
        // can check how it is encoded in the posted form.
        override fun initAuthentication(secret: String?) =
            Single.just(InitAuthResponse("POST", "http://127.0.0.1/as/authorize", mapOf("id_token_hint" to secret!!, "scope" to "a b")))
        override fun exchangeSamlResponse(response: SamlResponse) =
            Single.just(TokenResponse("http://127.0.0.1/callback#access_token=strong&expires_in=60".toHttpUrl()))
    }

    private val session = SessionManager(signIn, stepUp, OAuthManager { now }, KeepAliveManager(), InMemoryCacheManager(null), null, UrlNormalizer())

    @Test
    fun tokenIsKeptThenRefreshedOnceExpired() {
        // No token is held at first, so this call refreshes once through the sign-in. The read on
        // the next line finds the kept token, so the count stays at 1.
        assertEquals("Bearer wsbad", session.getToken().blockingGet())
        assertEquals("wsbad", session.getCurrentAccessTokenOrRefreshIfNeeded().blockingGet())
        assertEquals(1, refreshes)
        now += 301_000
        refreshed = null
        // test().await() waits for the terminal event and collects the error instead of throwing
        // it. Exactly one error must be present.
        assertTrue(session.getToken().test().await().errors().single() is InvalidTokenException)
    }

    @Test
    fun stepUpPostsItsFormAndKeepsTheStrongerToken() {
        val (url, form) = session.initWebViewStepUp("hint").blockingGet()
        assertEquals("http://127.0.0.1/as/authorize", url)
        // The form body percent-encodes the space in the scope as %20.
        assertEquals("id_token_hint=hint&scope=a%20b", form)
        session.finalizeStepUp(SamlResponse("saml", "POST", "http://127.0.0.1/as/saml")).blockingAwait()
        assertEquals("Bearer strong", session.getToken().blockingGet())
        // The step-up token is stored as it came back, so no refresh through the sign-in runs.
        assertEquals(0, refreshes)
    }
}
