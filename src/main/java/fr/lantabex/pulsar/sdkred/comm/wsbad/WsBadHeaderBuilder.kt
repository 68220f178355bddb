/*
 * Builds each request's header from the SSO provider's token; defer postpones getToken until
 * subscription, so every subscription asks again, whatever the uri or method.
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad

import fr.lantabex.pulsar.comm.HeaderBuilder
import fr.lantabex.pulsar.comm.HttpMethod
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class WsBadHeaderBuilder(
    private val ssoProvider: WsBadSsoProvider
) : HeaderBuilder {

    override fun buildRequestHeaders(uri: String, method: HttpMethod): Observable<Pair<String, String>> {
        return Single.defer {
                ssoProvider.getToken()
        }.map { it.toRequestHeader() }
        .toObservable()
    }
}
