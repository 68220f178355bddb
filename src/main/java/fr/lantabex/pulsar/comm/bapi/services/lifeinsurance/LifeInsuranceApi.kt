/*
 * Sends one life-insurance eligibility request to the BAPI data source and caches the answer per
 * person through the inherited andCache.
 */
package fr.lantabex.pulsar.comm.bapi.services.lifeinsurance

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.lifeinsurance.LifeInsuranceRequestEligibilityBapi
import fr.lantabex.pulsar.comm.bapi.model.lifeinsurance.LifeInsuranceRequestEligibilityCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

class LifeInsuranceApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * Despite the get prefix, this posts to a route with no path arguments. The person is
     * identified only in the body, as IdBapi(personEntityCode, personId) nested in the
     * characteristics and request objects, and the cache key uses the same two values.
     */
    fun getLifeInsuranceEligibility (personEntityCode: String, personId: String) = dataSource
            .postResource(
                router.resolve(LifeInsuranceRoutes.LIFE_INSURANCE_REQUEST_ELIGIBILITY),
                LifeInsuranceEligibilityType(),
                LifeInsuranceRequestEligibilityBapi(
                    LifeInsuranceRequestEligibilityCharacteristicsBapi(IdBapi(personEntityCode, personId))
                ),
                emptyList(), emptyList()
            )
            .andCache(LifeInsuranceResourceKey(personEntityCode, personId))
}
