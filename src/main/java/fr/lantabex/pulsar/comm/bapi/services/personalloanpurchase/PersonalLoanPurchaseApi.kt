/*
 * Fetches the personal loan synthesis views from the BAPI data source using the shared ApiFacade
 * plumbing. The router puts the given URL into the SYNTHESIS route. The data source returns a
 * Single typed only as Any. The result then goes through the inherited andCache, keyed by that
 * same URL, with the caller's forceLoad flag.
 */
package fr.lantabex.pulsar.comm.bapi.services.personalloanpurchase

import com.fasterxml.jackson.core.type.TypeReference


import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

/**
 * Personal Loan Purchase API backed by the BAPI data source.
 */
class PersonalLoanPurchaseApi(cacheManager: CacheManager, router: RouteResolver, bapiDataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, bapiDataSource) {

    fun getPersonalLoanSynthesisViews(personalLoanSynthesisViewsUrl: String, forceLoad: Boolean): Single<Any> {
        // Prepare routes and response type
        val responseTypeShort = object : TypeReference<Any>() {}
        val routes = PersonalLoanPurchaseRoutes.SYNTHESIS
        // Path params in URL
        val pathParams: Array<Any> = arrayOf(personalLoanSynthesisViewsUrl)
        // Query params in URL
        val params: List<Pair<String, String>> = emptyList()
        val additionalHeaders: List<Pair<String, String>> = emptyList()
        // The URL argument is used twice: here as the only path parameter, and again in the
        // PersonalLoanPurchaseKey below. Query parameters and extra headers are empty lists, not
        // null.
        val responseAPI: Single<Any> = dataSource.getResource(router.resolve(routes, *pathParams), responseTypeShort, params, additionalHeaders)
        Timber.d("Get resource for uri $routes with params $params. Return type is ${object : TypeReference<Any>() {}.type}")
        return responseAPI.andCache(PersonalLoanPurchaseKey(personalLoanSynthesisViewsUrl), forceLoad)
    }
}
