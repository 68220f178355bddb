package fr.lantabex.pulsar.comm.ria

import fr.lantabex.pulsar.comm.HeaderBuilder
import fr.lantabex.pulsar.comm.HttpMethod

import io.reactivex.rxjava3.core.Observable

/**
 * Header builder for calls made without a session.
 */
class NotConnectedHeaderBuilder : HeaderBuilder {
    override fun buildRequestHeaders(uri: String, method: HttpMethod): Observable<Map<String, List<String>>> {
        // Completes without emitting any header map.
        return Observable.empty()
    }
}
