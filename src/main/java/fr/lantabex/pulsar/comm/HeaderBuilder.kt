package fr.lantabex.pulsar.comm

import io.reactivex.rxjava3.core.Observable

/**
 * Emits the header name and value pairs to send with a request to [uri]; an empty stream sends
 * none.
 */
interface HeaderBuilder {
    fun buildRequestHeaders(uri: String, method: HttpMethod): Observable<Pair<String, String>>
}
