/*
 * Requests balances for a batch of accounts in one POST and passes the resulting Single to
 * andCache. postSearchBalanceBatch maps each input pair to one SearchBalanceBapi entry and wraps
 * the entries in a batch body. It resolves the batch route with no path values and sends the body
 * through the BAPIDataSource with no query parameters or headers, reading the reply as a
 * HalResource.
 */
package fr.lantabex.pulsar.comm.bapi.services.accountprd

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.searchbalance.SearchBalanceBapi
import fr.lantabex.pulsar.comm.bapi.model.searchbalance.SearchBalanceBatchBapi
import fr.lantabex.pulsar.comm.bapi.model.searchbalance.SearchBalanceBatchCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.searchbalance.SearchBalanceCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

/**
 * Group all api related to account management.
 */
internal class AccountPrdApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * The cache key is an AccountPrdResourceKey built from the whole ids list rather than from
     * each pair.
     */
    fun postSearchBalanceBatch(ids: List<Pair<String, String>>): Single<*> {
        val route = AccountPrdRoutes.ACCOUNT_PRD_SEARCHBALANCEBATCH
        val params = emptyList<Pair<String, String>>()
        val headers = emptyList<Pair<String, String>>()
        return dataSource.postResource(
            router.resolve(route),
            object : TypeReference<HalResource>() {},
            SearchBalanceBatchBapi(
                SearchBalanceBatchCharacteristicsBapi(
                    ids.map {
                        // Each entry carries two ids, IdBapi(first) alone and IdBapi(first,
                        // second); for the pair ("A", "B") that gives IdBapi("A") and IdBapi("A",
                        // "B"). An empty list yields a batch with no entries.
                        SearchBalanceBapi(
                            SearchBalanceCharacteristicsBapi(
                                IdBapi(it.first),
                                IdBapi(
                                    it.first,
                                    it.second
                                )
                            )
                        )
                    }
                )
            ),
            params,
            headers
        ).andCache(AccountPrdResourceKey(ids))
    }
}
