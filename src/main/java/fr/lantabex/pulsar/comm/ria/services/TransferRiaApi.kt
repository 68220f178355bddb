/*
 * Provides two transfer resources from the RIA data source: the allowed country codes as plain
 * strings, and the printable transfer template. Both methods resolve a TransferRiaRoutes constant
 * with the router, request the resource with a TypeReference for the target type, and log the
 * request. Each then returns the Single passed through andCache under a TransferResourceKey.
 * TransferWiseRiaApi takes its routes and keys from the same two classes.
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

class TransferRiaApi(cacheManager: CacheManager,
		     router: RouteResolver,
		     dataSource: RIADataSource): ApiFacade<RestResource>(cacheManager, router, dataSource) {
	/**
	 * Deserialised as List<String>, so each element of the response is read as a JSON string and
	 * no element class is involved; the cache key is TRANSFER_ALLOWED_COUNTRY_CODE_LIST.
	 */
	fun getAllowedCountryCodes(): Single<List<String>> {
		val route = TransferRiaRoutes.TRANSFER_ALLOWED_COUNTRY_CODES
		val params = emptyList<Nothing>()
		val resource = dataSource.getResource(
		    router.resolve(route),
		    object: TypeReference<List<String>>() {},
		    params,
		    emptyList())
		Timber.d("Get resource for uri $route with params $params. Return type is ${object: TypeReference<List<String>>() {}.type}")
		return resource.andCache(TransferResourceKey.TRANSFER_ALLOWED_COUNTRY_CODE_LIST)
	}

	/**
	 * Returns a single TransferPrintableTemplate object, even though the route and the key are
	 * both named TEMPLATES in the plural.
	 */
	fun getTransferPrintableTemplate(): Single<TransferPrintableTemplate> {
		val route = TransferRiaRoutes.TRANSFER_TEMPLATES
		val params = emptyList<Nothing>()
		val resource = dataSource.getResource(
		    router.resolve(route),
		    object: TypeReference<TransferPrintableTemplate>() {},
		    params,
		    emptyList())
		Timber.d("Get resource for uri $route with params $params. Return type is ${object: TypeReference<TransferPrintableTemplate>() {}.type}")
		return resource.andCache(TransferResourceKey.TRANSFER_TEMPLATES)
	}
}
