/*
 * Reads transactions: one contract's transactions page by page, and a single transaction by its
 * id. Each method resolves a route, gets a GET Single from MyApiDataSource, logs the route and
 * parameters through Timber, and returns the Single through andCache. The list's cache key
 * combines the contract and the recovery key, so every page has its own entry.
 */
package fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.api

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.bapi.services.transaction.TransactionResourceKey
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.MyApiDataSource
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.mytransaction.ReadTransactionsByTransactionIdV1ResponseMyApi
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.mytransaction.TransactionsSearchByContractV1ResponseMyApi
import fr.lantabex.pulsar.sdkcenet.configuration.MyTransactionRoutes

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

class MyTransactionApi(cacheManager: CacheManager, router: RouteResolver, dataSource: MyApiDataSource) :
    ApiFacade<RestResource>(cacheManager, router, dataSource) {

    /**
     * recoveryKey has a default but comes before pageSize, so a caller that leaves it out must
     * name pageSize. The contract goes in a query parameter, not the path. For example, contractId
     * "C1", pageSize 10 and no recoveryKey give [contractId=C1, pageSize=10].
     */
    fun getTransactionsForAccount(
        contractId: String,
        recoveryKey: String? = null,
        pageSize: Int
    ): Single<TransactionsSearchByContractV1ResponseMyApi> {
        val params: List<Pair<String, String>> = listOfNotNull(
            CONTRACT_ID to contractId,
            PAGE_SIZE to pageSize.toString(),
            recoveryKey?.let { RECOVERY_KEY to it }
        )

        val route = MyTransactionRoutes.TRANSACTIONS_SEARCH_BY_CONTRACT
        val resource: Single<TransactionsSearchByContractV1ResponseMyApi> = dataSource.getResource(
            router.resolve(route),
            object : TypeReference<TransactionsSearchByContractV1ResponseMyApi>() {},
            params,
            emptyList()
        )
        Timber.d(
            "Get resource for uri $route with params $params. Return type is " +
                object : TypeReference<TransactionsSearchByContractV1ResponseMyApi>() {}.type
        )
        // The key is contractId plus recoveryKey, and pageSize is left out. The first page uses a
        // null recoveryKey, and each later page uses its own key value.
        return andCache(resource, TransactionResourceKey(contractId, recoveryKey))
    }

    /**
     * transactionId fills the route's path argument as given, and no query parameters are sent.
     * The result is cached under MyTransactionItem(transactionId).
     */
    fun getTransaction(transactionId: String): Single<ReadTransactionsByTransactionIdV1ResponseMyApi> {
        val route = MyTransactionRoutes.TRANSACTION
        val params = emptyList<Pair<String, String>>()
        val resource: Single<ReadTransactionsByTransactionIdV1ResponseMyApi> = dataSource.getResource(
            router.resolve(route, transactionId),
            object : TypeReference<ReadTransactionsByTransactionIdV1ResponseMyApi>() {},
            params,
            emptyList()
        )
        Timber.d(
            "Get resource for uri $route with params $params. Return type is " +
                object : TypeReference<ReadTransactionsByTransactionIdV1ResponseMyApi>() {}.type
        )
        return andCache(resource, MyTransactionItem(transactionId))

    }

    /**
     * These are the query names sent to the server. They are public, unlike the private constants
     * in EdiParameterApi and MyContractApi.
     */
    companion object {
        const val CONTRACT_ID = "contractId"
        const val RECOVERY_KEY = "recoveryKey"
        const val PAGE_SIZE = "pageSize"
    }
}
