/*
 * Streams the name/value header pairs for a request method; the stream must complete.
 */
package fr.lantabex.pulsar.sdk.datasource

import fr.lantabex.pulsar.sdk.datasource.bapi.HttpMethod

import io.reactivex.Observable

interface HeaderBuilder {
    fun buildRequestHeaders(method: HttpMethod): Observable<Pair<String, String>>
}
