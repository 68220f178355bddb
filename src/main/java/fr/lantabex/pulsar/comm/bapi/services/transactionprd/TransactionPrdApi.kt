/*
 * Fetches transactions for one PRD account, one page per call, through ApiFacade. It builds query
 * parameters, resolves the search route, issues a GET typed as HalResource and logs the call. It
 * then passes the Single to andCache with a TransactionResourceKey, the same key type that
 * TransactionApi uses for contract searches.
 */
package fr.lantabex.pulsar.comm.bapi.services.transactionprd

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.bapi.services.transaction.TransactionResourceKey
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class TransactionPrdApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource

) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getTransactions(
        accountPrdId: String,
        recoveryKey: String?,
        pageSize: Int
    ): Single<HalResource> {
        // The recovery key is added only when it is non-null, so a call without one sends only
        // accountPrdId and pageSize.
        val params = listOfNotNull(
            Pair("accountPrdId", accountPrdId),
            Pair("pageSize", pageSize.toString()),
            if (recoveryKey != null) Pair("recoveryKey", recoveryKey) else null
        )
        val route = TransactionPrdRoutes.TRANSACTION_PRD_SEARCH_BY_ACCOUNT_PRD_ID
        val resource = dataSource.getResource(
            router.resolve(route),
            object : TypeReference<HalResource>() {},
            params,
            emptyList()
        )
        Timber.d("Get resource for uri $route with params $params. Return type is ${object : TypeReference<HalResource>() {}.type}")
        return andCache(resource, TransactionResourceKey(accountPrdId, recoveryKey))
    }

    companion object
}
