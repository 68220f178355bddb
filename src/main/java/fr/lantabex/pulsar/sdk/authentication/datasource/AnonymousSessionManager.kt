/*
 * Builds the authorization for calls made before sign-in. getToken returns the token that
 * oAuthManager still holds as valid; otherwise it posts the application's client id and secret to
 * the anonymous server's token route, and stores the parsed response before returning its
 * authorization.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource

import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.GenericParsingCallback
import fr.lantabex.pulsar.sdk.authentication.datasource.response.TokenResponse
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import com.fasterxml.jackson.core.type.TypeReference

/**
 * The token of the calls made before sign-in: a client-credentials grant of the application on
 * the anonymous authentication server, kept in [oAuthManager] until it expires.
 */
class AnonymousSessionManager(
    private val oAuthManager: OAuthManager,
    private val pulsarConfiguration: PulsarConfiguration,
    private val okHttpClient: OkHttpClient,
    private val objectMapper: ObjectMapper
) : TokenProvider {

    /**
     * Single.defer runs the cache check at each subscription rather than when getToken is called,
     * so a resubscribed Single sees the current stored token.
     */
    override fun getToken(): Single<String> = Single.defer {
        oAuthManager.validToken()?.let { Single.just(it.authorization) }
            ?: requestToken().doOnSuccess(oAuthManager::store).map { it.authorization }
    }

    /**
     * singleOrError fails the Single if the callback completes without a response or emits more
     * than one.
     */
    private fun requestToken(): Single<TokenResponse> = Observable.create<TokenResponse> { emitter ->
        val credentials = pulsarConfiguration.authConfig.credentials
        // The client id and secret travel in the form body, not in an Authorization header.
        val request = Request.Builder()
            .url("${pulsarConfiguration.urlAnonymousAuthentServer}/api/oauth/token")
            .post(FormBody.Builder()
                .add("grant_type", "client_credentials")
                .add("client_id", credentials.clientId)
                .add("client_secret", credentials.clientSecret)
                .build())
            .build()
        // enqueue runs the request asynchronously; the callback parses the body with objectMapper
        // and signals the emitter.
        okHttpClient.newCall(request).enqueue(GenericParsingCallback(emitter, objectMapper, object : TypeReference<TokenResponse>() {}))
    }.singleOrError()
}
