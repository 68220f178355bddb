/*
 * Fetches the professional situation list from the RIA data source as CuristItem entries. The
 * single method resolves the CSP route without a brand, requests it with a TypeReference for the
 * list type, and logs the call. It then returns the Single passed through andCache.
 */
package fr.lantabex.pulsar.comm.ria.services

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.ria.RIADataSource
import fr.lantabex.pulsar.comm.ria.routes.csp.ProfessionalSituationResourceKey
import fr.lantabex.pulsar.comm.ria.routes.csp.ProfessionalSituationRiaRoutes
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class ProfessionalSituationRiaApi(cacheManager: CacheManager,
				  router: RouteResolver,
				  dataSource: RIADataSource): ApiFacade<RestResource>(cacheManager, router, dataSource) {

	fun getProfessionalSituation(): Single<List<CuristItem>> {
		val route = ProfessionalSituationRiaRoutes.CSP
		val params = emptyList<Nothing>()
		val resource = dataSource.getResource(
		    router.resolve(route),
		    object: TypeReference<List<CuristItem>>() {},
		    params,
		    emptyList())
		// The log shows the route constant and the reflected type List<CuristItem>, not the
		// address router.resolve returned.
		Timber.d("Get resource for uri $route with params $params. Return type is ${object: TypeReference<List<CuristItem>>() {}.type}")
		return resource.andCache(ProfessionalSituationResourceKey.CSP)
	}
}
