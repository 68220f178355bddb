/*
 * Fetches and prepares transactions through ApiFacade, using the inherited router to turn a route
 * constant into a URI and the inherited dataSource to make the call. The two search methods build
 * query parameters, issue a GET typed as HalResource and log the route and parameters. They then
 * pass the resulting Single to andCache with a key built from their identifiers. The download
 * preparation sends a POST body instead and returns the data source's Single directly, with no
 * cache key.
 */
package fr.lantabex.pulsar.comm.bapi.services.transaction

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.comm.bapi.model.transaction.TransactionPrepareDownloadBapi
import fr.lantabex.pulsar.comm.bapi.model.transaction.TransactionPrepareDownloadCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.meniga.model.account.AccountRelationContext
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class TransactionApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * Searches one card's transactions for a period, one page per call. When recoveryKey is
     * non-null it is sent as a query parameter and is also part of the cache key, so calls that
     * differ only in that key get different keys.
     */
    fun getTransactionsForCard(
        cardId: String,
        incurPeriod: String,
        recoveryKey: String?,
        pageSize: Int
    ): Single<HalResource> {
        val route = TransactionRoutes.SEARCH_BYCARD
        // The recovery key is only sent when there is one
        val params = listOfNotNull(
            Pair("cardId", cardId),
            Pair("outstandingAmountPeriod", incurPeriod),
            Pair("pageSize", pageSize.toString()),
            if (recoveryKey != null) Pair("recoveryKey", recoveryKey) else null
        )
        val resource = dataSource.getResource(
            router.resolve(route),
            object : TypeReference<HalResource>() {},
            params,
            emptyList()
        )
        Timber.d("Get resource for uri $route with params $params. Return type is ${object : TypeReference<HalResource>() {}.type}")
        // The key is built from cardId, incurPeriod and recoveryKey, in that order.
        return andCache(resource, TransactionCardResourceKey(
            cardId,
            incurPeriod,
            recoveryKey
        ))
    }

    /**
     * pfmId is used twice: as the path argument of the download route, and next to entityCode in
     * the body's id. isPro is turned into the typology code by AccountRelationContext.getCode.
     */
    fun prepareTransactionDownload(
        entityCode: String,
        pfmId: String,
        isPro: Boolean
    ): Single<HalResource> {
        val body = TransactionPrepareDownloadBapi(
            TransactionPrepareDownloadCharacteristicsBapi(
                id = IdBapi(entityCode, pfmId),
                typology = ShortTypologyBapi(AccountRelationContext.getCode(isPro))
            )
        )
        // Unlike the two searches in this class, this result is not passed through andCache.
        return dataSource.postResource(
            router.resolve(TransactionRoutes.DOWNLOAD, pfmId),
            object : TypeReference<HalResource>() {},
            body,
            emptyList(),
            emptyList()
        )
    }


    fun getTransactionsForAccount(
        contractId: String,
        recoveryKey: String?,
        pageSize: Int
    ): Single<HalResource> {
        // Example: contractId "C1", pageSize 20 and no recovery key give two pairs, contractId=C1
        // and pageSize=20. A recovery key adds a third pair.
        val params = listOfNotNull(
            Pair("contractId", contractId),
            Pair("pageSize", pageSize.toString()),
            if (recoveryKey != null) Pair("recoveryKey", recoveryKey) else null
        )
        val route = TransactionRoutes.SEARCH_BYCONTRACT
        val resource = dataSource
            .getResource(
                router.resolve(route),
                object : TypeReference<HalResource>() {},
                params,
                emptyList()
            )
        Timber.d("Get resource for uri $route with params $params. Return type is ${object : TypeReference<HalResource>() {}.type}")
        return andCache(
            resource,
            TransactionResourceKey(
                contractId,
                recoveryKey
            )
        )
    }

    companion object
}
