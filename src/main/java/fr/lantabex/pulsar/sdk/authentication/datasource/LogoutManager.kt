/*
 * Revokes the current session's access token on the authentication server. performLogout reads the
 * token from PulsarSDK's session manager, strips its prefix and posts a revoke request through a
 * client that does not follow redirects. The asynchronous OkHttp callback drives an Observable
 * emitter, which is turned into a Completable.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource

import okhttp3.HttpUrl.Companion.toHttpUrl

import com.fasterxml.jackson.databind.ObjectMapper

import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.GenericCallback
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.comm.utils.MEDIATYPE

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class LogoutManager(
        private val objectMapper: ObjectMapper,
        private val pulsarConfiguration: PulsarConfiguration,
        okHttpClient: OkHttpClient
) {
    /**
     * Built on first use from the injected client's settings, with HTTP and HTTPS redirects turned
     * off so a redirect reply reaches the callback as it is.
     */
    private val client by lazy { okHttpClient.newBuilder().followRedirects(false).followSslRedirects(false).build() }

    fun performLogout(encodedAuth: String): Completable {
        // With no session manager or no token source, logout completes at once and sends no
        // request.
        return PulsarSDK.sessionManager?.getToken()?.flatMapCompletable { token ->
            fromEmitterAction {
                // Keeps the text after the first space, e.g. "Bearer abc" becomes "abc"; a token
                // without a space is sent whole.
                client.newCall(
                        buildRevokeRequest(token.substringAfter(' '), encodedAuth)
                ).enqueue(
                        emptyCallback(it)
                )
            }
        } ?: Completable.complete()
    }

    private fun buildRevokeRequest(token: String, encodedAuth: String): Request =
            Request.Builder()
                    .post(
                            RequestBody.create(
                                    MEDIATYPE.RAW.mediaType,
                                    "token=$token&token_type_hint=access_token")
                    )
                    .url(
                            "${pulsarConfiguration.urlAuthentServer}/api/oauth/revoke".toHttpUrl()
                    )
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Authorization", "Basic $encodedAuth")
                    .build()

    /**
     * Each subscription runs the action again, so subscribing twice sends two requests;
     * ignoreElements drops the items and keeps only completion or error.
     */
    private fun fromEmitterAction(function: (emitter: ObservableEmitter<Unit>) -> Unit): Completable =
            Observable.create(ObservableOnSubscribe<Unit> {
                function(it)
            }).ignoreElements()

    private fun emptyCallback(emitter: ObservableEmitter<Unit>) =
            GenericCallback.create<Unit>(emitter, objectMapper) {}

    companion object
}
