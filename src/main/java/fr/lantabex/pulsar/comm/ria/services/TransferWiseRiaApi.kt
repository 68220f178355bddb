/*
 * Fetches the currency list and the FAQ for transfers from the RIA data source. Both methods
 * resolve a TransferRiaRoutes constant with the router, request it with a TypeReference for the
 * list type, and log the call. getCurrencies then passes the Single through andCache under
 * TRANSFER_CURRENCIES_LIST, while getFaq returns the Single from dataSource as it is.
 */
package fr.lantabex.pulsar.comm.ria.services

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.services.transfer.TransferResourceKey
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.ria.RIADataSource
import fr.lantabex.pulsar.comm.ria.routes.TransferRiaRoutes
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class TransferWiseRiaApi(cacheManager: CacheManager,
			 router: RouteResolver,
			 dataSource: RIADataSource): ApiFacade<RestResource>(cacheManager, router, dataSource) {
	/**
	 * The anonymous TypeReference keeps TransferWiseCurrencyItem as the element type for Jackson;
	 * unlike getFaq, this result goes through andCache.
	 */
	fun getCurrencies(): Single<List<TransferWiseCurrencyItem>> {
		val route = TransferRiaRoutes.TRANSFER_WISE_CURRENCIES
		val params = emptyList<Nothing>()
		val resource = dataSource.getResource(
		    router.resolve(route),
		    object: TypeReference<List<TransferWiseCurrencyItem>>() {},
		    params,
		    emptyList())
		Timber.d("Get resource for uri $route with params $params. Return type is ${object: TypeReference<List<TransferWiseCurrencyItem>>() {}.type}")
		return resource.andCache(TransferResourceKey.TRANSFER_CURRENCIES_LIST)
	}

	// The FAQ is not cached
	fun getFaq(): Single<List<TransferWiseFaqQuestionItem>> {
		val route = TransferRiaRoutes.TRANSFER_WISE_FAQ_JSON
		val params = emptyList<Nothing>()
		val resource = dataSource.getResource(
		    router.resolve(route),
		    object: TypeReference<List<TransferWiseFaqQuestionItem>>() {},
		    params,
		    emptyList())
		Timber.d("Get resource for uri $route with params $params. Return type is ${object: TypeReference<List<TransferWiseFaqQuestionItem>>() {}.type}")
		// Returning resource without andCache is the only difference from getCurrencies, so each
		// call hands back the Single that dataSource.getResource built.
		return resource
	}
}
