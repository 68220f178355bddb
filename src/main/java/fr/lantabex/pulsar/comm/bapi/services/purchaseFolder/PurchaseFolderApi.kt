/*
 * Reads purchase proposal action views from the BAPI data source, either one by request id or the
 * whole list. The list read goes through andCache under PURCHASE_FOLDER_PROPOSALS_ACTION_VIEW.
 * invalidatePurchaseProposalsActionViews clears that same key, while the read by id bypasses
 * andCache entirely.
 */
package fr.lantabex.pulsar.comm.bapi.services.purchaseFolder

import com.fasterxml.jackson.core.type.TypeReference


import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

class PurchaseFolderApi(
        cacheManager: CacheManager,
        router: RouteResolver,
        bapiDataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, bapiDataSource) {
    fun getPurchaseProposalsActionViewById(myRequestId: String): Single<Any> {
        // Prepare routes and response type
        val responseTypeShort = object : TypeReference<Any>() {}
        val routes = PurchaseFolderRoutes.PURCHASE_BY_ID
        // Path params in URL
        val pathParams: Array<Any> = arrayOf(myRequestId)
        // Query params in URL
        val params: List<Pair<String, String>> = emptyList()
        val additionalHeaders: List<Pair<String, String>> = emptyList()
        val responseAPI: Single<Any> = dataSource.getResource(router.resolve(routes, *pathParams), responseTypeShort, params, additionalHeaders)
        Timber.d("Get resource for uri $routes with params $params. Return type is ${object : TypeReference<Any>() {}.type}")
        // Returned without andCache or any cache key, unlike the list read below.
        return responseAPI
    }

    fun getPurchaseProposalsActionViews(forceLoad: Boolean): Single<Any> {
        // Prepare routes and response type
        val responseTypeShort = object : TypeReference<Any>() {}
        val routes = PurchaseFolderRoutes.PURCHASE_LIST
        // Path params in URL
        val pathParams: Array<Any> = emptyArray()
        // Query params in URL
        val params: List<Pair<String, String>> = listOf("userId" to "currentUser")
        val additionalHeaders: List<Pair<String, String>> = emptyList()
        val responseAPI: Single<Any> = dataSource.getResource(router.resolve(routes, *pathParams), responseTypeShort, params, additionalHeaders)
        Timber.d("Get resource for uri $routes with params $params. Return type is ${object : TypeReference<Any>() {}.type}")
        // forceLoad is passed through to andCache, and the key is a single constant with no
        // parameters.
        return responseAPI.andCache(PurchaseFolderKey.PURCHASE_FOLDER_PROPOSALS_ACTION_VIEW, forceLoad)
    }

    fun invalidatePurchaseProposalsActionViews() {
        // This must use the same key constant as getPurchaseProposalsActionViews; changing one
        // without the other leaves the list entry uncleared.
        invalidateCache(PurchaseFolderKey.PURCHASE_FOLDER_PROPOSALS_ACTION_VIEW)
    }

    companion object
}
