/*
 * Header builder that contributes no headers for any URI or HTTP method, so requests built with it
 * get none from here.
 */
package fr.lantabex.pulsar.comm.ria

import fr.lantabex.pulsar.comm.HeaderBuilder
import fr.lantabex.pulsar.comm.HttpMethod

import io.reactivex.rxjava3.core.Observable

class NotConnectedHeaderBuilder : HeaderBuilder {
    override fun buildRequestHeaders(uri: String, method: HttpMethod): Observable<Pair<String, String>> {
        // Completes without emitting any header.
        return Observable.empty()
    }
}
