/*
 * Fetches the customer synthesis view with the literal "currentUser" in place of an id. The call
 * therefore takes no arguments, and its result goes to andCache under the single
 * CUSTOMER_SYNTHESIS_VIEW key.
 */
package fr.lantabex.pulsar.comm.bapi.services.customersynthesisview

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Single

class CustomerSynthesisViewApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getCustomerSynthesisView(): Single<CustomerSynthesisView> {
        return getResource<CustomerSynthesisView>(
            CustomerSynthesisRoutes.SYNTHESIS_VIEW, "currentUser"
        ).andCache(CustomerSynthesisViewResourceKey.CUSTOMER_SYNTHESIS_VIEW)
    }

    companion object
}
