/*
 * Fetches easy balances for a set of accounts through the contract search route and lets callers
 * drop the cached results. getAugmentedEasyBalance posts a search body and passes its Single to
 * andCache under an EasyBalanceListResourceKey built from the account ids. clearEasyBalances
 * invalidates every CacheManager entry whose key is of that type, whatever ids it holds.
 */
package fr.lantabex.pulsar.comm.bapi.services.account

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.account.AccountIdentificationBapi
import fr.lantabex.pulsar.comm.bapi.model.searchaccounteasybalance.SearchAccountEasyBalanceBapi
import fr.lantabex.pulsar.comm.bapi.model.searchaccounteasybalance.SearchAccountEasyBalanceCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.bapi.services.contract.ContractRoutes
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

/**
 * Group all api related to account management.
 */
internal class OfflineAccountApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun clearEasyBalances() {
        // Drops every cached easy balance entry
        cacheManager.invalidate { it is EasyBalanceListResourceKey }
    }

    /**
     * Each IdBapi is wrapped in its own AccountIdentificationBapi in input order, and the third
     * characteristic is always an empty list. The cache key is built from accountIds alone, so
     * pfmIndicator plays no part in it.
     */
    fun getAugmentedEasyBalance(
        accountIds: List<IdBapi>,
        pfmIndicator: Boolean
    ): Single<*> {
        val route = ContractRoutes.SEARCH
        val params = emptyList<Pair<String, String>>()
        val headers = emptyList<Pair<String, String>>()
        return dataSource.postResource(
            router.resolve(route),
            object : TypeReference<HalResource>() {},
            SearchAccountEasyBalanceBapi(
                SearchAccountEasyBalanceCharacteristicsBapi(
                    pfmIndicator,
                    accountIds.map { AccountIdentificationBapi(it) },
                    emptyList()
                )
            ),
            params,
            headers
        ).andCache(EasyBalanceListResourceKey(accountIds))
    }
}
