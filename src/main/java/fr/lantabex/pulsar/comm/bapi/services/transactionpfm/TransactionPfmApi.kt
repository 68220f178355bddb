/*
 * Wraps two transaction history calls on ApiFacade: a GET for the last download history and a POST
 * that prepares a new history download. The GET sends a fixed userId parameter, logs the route and
 * parameters, and hands its Single to andCache under one constant key, so every call uses the same
 * key. The POST wraps the caller's characteristics in a PrepareHistoryDownloadBapi body and
 * returns the data source's Single without going through andCache.
 */
package fr.lantabex.pulsar.comm.bapi.services.transactionpfm

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.historydownload.PrepareHistoryDownloadBapi
import fr.lantabex.pulsar.comm.bapi.model.historydownload.PrepareHistoryDownloadCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class TransactionPfmApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getLastDownloadHistory(): Single<HalResource> {
        val route = TransactionPfmRoutes.TRANSACTION_PFM_LAST_DOWNLOAD_HISTORY_VIEWS
        // The user is given by the literal "currentUser", not by a caller-supplied id. This is why
        // the cache key below needs no arguments.
        val params = listOf("userId" to "currentUser")
        val resource = dataSource.getResource(
            router.resolve(route),
            object : TypeReference<HalResource>() {},
            params,
            emptyList()
        )
        Timber.d("Get resource for uri $route with params $params. Return type is ${object : TypeReference<HalResource>() {}.type}")
        return andCache(resource, TransactionPfmResourceKey.DOWNLOAD_HISTORY)
    }

    fun prepareHistoryDownload(downloadHistoryBapi: PrepareHistoryDownloadCharacteristicsBapi): Single<HalResource> {
        val body = PrepareHistoryDownloadBapi(downloadHistoryBapi)
        return dataSource.postResource(
            router.resolve(TransactionPfmRoutes.TRANSACTION_PFM_PREPARE_DOWNLOAD_HISTORY),
            object : TypeReference<HalResource>() {},
            body,
            emptyList(),
            emptyList()
        )
    }

}
