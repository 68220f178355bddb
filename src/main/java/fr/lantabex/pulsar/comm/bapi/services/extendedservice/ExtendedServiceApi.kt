/*
 * Builds an accessible-services calculation request from a bank code and a tracking id. It posts
 * the request through the inherited data source to the address the router resolves, and returns
 * the reply as a Single with no cache step in between.
 */
package fr.lantabex.pulsar.comm.bapi.services.extendedservice

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.extendedservice.AccessibleServicesCalculationBapi
import fr.lantabex.pulsar.comm.bapi.model.extendedservice.AccessibleServicesCalculationCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Single

internal class ExtendedServiceApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getAccessibleServices(bankCode: String, trackingId: String): Single<AccessibleServicesResponseType> {
        // The two ids are nested three levels deep, with IdBapi inside the characteristics object
        // inside the calculation object, so the body carries them wrapped rather than as flat
        // fields.
        val bapi = AccessibleServicesCalculationBapi(
            AccessibleServicesCalculationCharacteristicsBapi (
                IdBapi(bankCode, trackingId)
            )
        )
        return dataSource.postResource(
            router.resolve(ExtendedServiceRoutes.ACCESSIBLE_SERVICES),
            AccessibleServicesResponseType(),
            bapi,
            emptyList(),
            emptyList()
)
    }
}
