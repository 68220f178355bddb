/*
 * Reads income debitings from the debiting routes: the whole list, lists filtered through query
 * parameters, and a mandate's details or history. Query parameters are passed as name-value pairs
 * in params. The list lookups hand their Single to andCache, while the two mandate lookups return
 * theirs without it.
 */
package fr.lantabex.pulsar.comm.bapi.services.debiting

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Single

class DebitingApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * Sends the V2 route with no parameters and caches under the fixed DEBITING_LIST key.
     */
    fun getIncomeDebitings(): Single<IncomeDebitingsBapi> {
        return getResource<IncomeDebitingsBapi>(
            DebitingRoutes.INCOME_DEBITINGS_V2
        ).andCache(DebitingResourceKey.DEBITING_LIST)
    }

    /**
     * Both filters go out as query parameters on the INCOME_DEBITINGS route, not V2, and the cache
     * key holds the same pair. For example, account A1 with status X and A1 with status Y get
     * different IncomeDebitingKey values.
     */
    fun getIncomeDebitingsByAccount(accountId: String, incomeDebitingStatusType: String): Single<IncomeDebitingsBapi> {
        return getResource<IncomeDebitingsBapi>(
            DebitingRoutes.INCOME_DEBITINGS,
            params = listOf("accountId" to accountId, "incomeDebitingStatusType" to incomeDebitingStatusType)
        ).andCache(IncomeDebitingKey(accountId, incomeDebitingStatusType))
    }

    fun getIncomeDebitingsByType(accountId: String, incomeDebitingStatusType: String): Single<IncomeDebitingsBapi> {
        return getResource<IncomeDebitingsBapi>(
            DebitingRoutes.INCOME_DEBITINGS_V2,
            params = listOf("incomeDebitingStateType" to incomeDebitingStatusType)
        ).andCache(IncomeDebitingKey(accountId, incomeDebitingStatusType))
    }

    fun getIncomeDebitingsHistoryMandate(mandateId: String): Single<IncomeDebitingsHistoryBapi> {
        return getResource<IncomeDebitingsHistoryBapi>(
            DebitingRoutes.INCOME_DEBITING_HISTORY_V1,
            params = listOf("mandateId" to mandateId)
        )
    }

    /**
     * Shares the V2 route with the full list and the type lookup; only the mandateId parameter
     * sets this request apart.
     */
    fun getIncomeDebitingsMandate(mandateId: String): Single<IncomeDebitingsMandateBapi> {
        return getResource<IncomeDebitingsMandateBapi>(
            DebitingRoutes.INCOME_DEBITINGS_V2,
            params = listOf("mandateId" to mandateId)
        )

    }

    companion object

}
