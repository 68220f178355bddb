/*
 * Fetches transaction pages, either by card or by contract, and caches each result. Each method
 * builds its query parameters and asks the inherited getResource for a HalResource Single on its
 * route. It then passes that Single to andCache with a data-class key built from the request's
 * identity fields. pageSize goes into the query but not the key, so requests that differ only in
 * page size get equal keys.
 */
package fr.lantabex.pulsar.comm.bapi.services.transactions

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Single

class TransactionsApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    companion object

    /*
     * Transactions by credit card
     */
    fun getTransactionsByCard(
        cardId: String,
        incurPeriod: String,
        recoveryKey: String?,
        pageSize: Int
    ): Single<*> {
        val apiRoutes = TransactionsRoutes.SEARCH_BYCARD
        // listOfNotNull drops the recoveryKey pair when it is null, so a call without a recovery
        // key sends only cardId, outstandingAmountPeriod and pageSize.
        val resource = getResource<HalResource>(
            apiRoutes,
            params = listOfNotNull(
                "cardId" to cardId,
                "outstandingAmountPeriod" to incurPeriod,
                "pageSize" to pageSize.toString(),
                if (recoveryKey != null) "recoveryKey" to recoveryKey else null
            )
        )
        return andCache(
            resource,
            TransactionsCardResourceKey(
                cardId = cardId,
                incurPeriod = incurPeriod,
                recoveryKey = recoveryKey
            )
        )
    }

    /*
     * Transactions by contract
     */
    fun getTransactionsByContract(
        contractId: String,
        recoveryKey: String?,
        pageSize: Int
    ): Single<*> {
        val getParams = listOfNotNull(
            "contractId" to contractId,
            "pageSize" to pageSize.toString(),
            if (recoveryKey != null) "recoveryKey" to recoveryKey else null
        )
        val apiRoutes = TransactionsRoutes.SEARCH_BYCONTRACT
        val resource = getResource<HalResource>(
            apiRoutes,
            params = getParams
        )
        // The key holds contractId and recoveryKey, so each page, told apart by its recovery key,
        // is cached under its own key.
        return andCache(
            resource,
            TransactionsResourceKey(
                contractId = contractId,
                recoveryKey = recoveryKey
            )
        )
    }
}
