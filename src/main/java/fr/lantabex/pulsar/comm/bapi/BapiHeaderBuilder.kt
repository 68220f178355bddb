/*
 * Adds an Authorization header carrying the token from TokenProvider to BAPI calls. It implements
 * both the comm HeaderBuilder on RxJava 3 and the SDK one on RxJava 2 over the same provider.
 */
package fr.lantabex.pulsar.comm.bapi

import fr.lantabex.pulsar.comm.HeaderBuilder
import fr.lantabex.pulsar.comm.HttpMethod
import fr.lantabex.pulsar.sdk.authentication.datasource.TokenProvider
import io.reactivex.rxjava3.core.Observable

/**
 * Signs each BAPI call with the session's token (the Authorization header), for both REST layers.
 */
class BapiHeaderBuilder(private val tokenProvider: TokenProvider) : HeaderBuilder,
    fr.lantabex.pulsar.sdk.datasource.HeaderBuilder {
    /**
     * Bridges the provider's RxJava 2 token stream into an RxJava 3 Observable by hand, emitting
     * one header and then completing.
     */
    override fun buildRequestHeaders(uri: String, method: HttpMethod): Observable<Pair<String, String>> =
        Observable.create { emitter ->
            val subscription = tokenProvider.getToken().subscribe(
                { token -> emitter.onNext("Authorization" to token); emitter.onComplete() },
                { error -> emitter.tryOnError(error) })
            // Without this, disposing the header stream would leave the token subscription
            // running.
            emitter.setCancellable { subscription.dispose() }
        }

    /**
     * The SDK interface is also RxJava 2, so the token stream maps straight to the header pair.
     */
    override fun buildRequestHeaders(method: fr.lantabex.pulsar.sdk.datasource.bapi.HttpMethod): io.reactivex.Observable<Pair<String, String>> =
        tokenProvider.getToken().map { "Authorization" to it }.toObservable()
}
