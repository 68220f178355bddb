/*
 * Exposes Meniga account calls on top of the shared API facade. getHistory builds the route and
 * query parameters for an account's history and requests it through the Meniga data source. It
 * then passes the result through the facade's cache, keyed by the account id together with the
 * date range, grouping and pro flag of the request. setAccountsDisabled sends one update for a
 * list of accounts and clears the coach cache once that update completes.
 */
package fr.lantabex.pulsar.comm.meniga.services

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.meniga.MenigaDataSource
import fr.lantabex.pulsar.comm.meniga.MenigaRoutes
import fr.lantabex.pulsar.comm.meniga.QueryParams
import fr.lantabex.pulsar.comm.meniga.cache.AccountHistory
import fr.lantabex.pulsar.comm.meniga.cache.clearCoachCache
import fr.lantabex.pulsar.comm.meniga.model.account.AccountIsDisabledUpdateMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class AccountsApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: MenigaDataSource

) : ApiFacade<MenigaResource>(cacheManager, router, dataSource) {

    /**
     * Get account history from the Backend
     * @return Return single callback
     *
     */
    fun getHistory(
        pfmId: String,
        dateFrom: String,
        dateTo: String,
        intervalGrouping: IntervalGrouping,
        isPro: Boolean,
        forceLoad: Boolean
    ): Single<AccountHistoryMeniga> {

        val route = MenigaRoutes.ACCOUNTS_HISTORY
        val pathParams = arrayOf<Any>(pfmId)

        // The period parameter depends on isPro: pro calls use the pro pair from QueryParams and
        // the others use the default pair, and either one is split into its key and value here.
        val (periodParamKey, periodParamValue) = if (isPro) QueryParams.proQueryParam() else QueryParams.defaultQueryParam()

        val queryParams: List<Pair<String, Any?>> = listOf(
            periodParamKey to periodParamValue,
            "dateFrom" to dateFrom,
            "dateTo" to dateTo,
            "intervalGrouping" to intervalGrouping.toQueryValue()
        )

        // The cache key uses pfmId, this date range, the interval grouping and the isPro flag.
        // Calls that differ in intervalGrouping or isPro use separate cache entries.
        val id = "$dateFrom-$dateTo-${intervalGrouping.toQueryValue()}-$isPro"

        return dataSource.getResource(
            router.resolve(route, *pathParams),
            object : TypeReference<AccountHistoryMeniga>() {},
            queryParams,
            emptyList()
        ).also {
            // This log runs as soon as the Single is built, before any subscription, so it is
            // written on every call to getHistory whether or not a request is later sent.
            Timber.d(
                "Get resource for uri ${route} with params ${queryParams}. " +
                        "Return type is ${object : TypeReference<AccountHistoryMeniga>() {}.type}"
            )
        }.andCache(AccountHistory(pfmId, id) , forceLoad)
    }


    private fun invalidateCoachCache()  = clearCoachCache(cacheManager)

    fun setAccountsDisabled(accountIds: List<String>,areDisabled : Boolean): Completable {
        // The ids are joined into one string with a comma and a space between them, so ["a", "b"]
        // becomes "a, b".
        return this.putResource(
            AccountIsDisabledUpdateMeniga(accountIds.joinToString(", "),areDisabled),
            MenigaRoutes.ACCOUNTS,
            params = listOf(QueryParams.defaultQueryParam())
        ).doOnComplete {
            // This runs only when the update completes successfully; if it fails, the coach cache
            // is left as it is.
            invalidateCoachCache()
        }
    }

}
