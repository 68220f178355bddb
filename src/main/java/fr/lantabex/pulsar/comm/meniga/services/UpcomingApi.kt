/*
 * Fetches one page of an account's upcoming transactions through the ApiFacade base, asking
 * getResource for the UPCOMINGS route and typing the answer as UpcomingsMeniga.
 */
package fr.lantabex.pulsar.comm.meniga.services

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.meniga.MenigaDataSource
import fr.lantabex.pulsar.comm.meniga.MenigaRoutes
import fr.lantabex.pulsar.comm.meniga.QueryParams
import fr.lantabex.pulsar.comm.meniga.model.upcoming.UpcomingsMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

import io.reactivex.rxjava3.core.Single

/** The upcoming transactions of an account, page by page, for the private or the pro profile. */
class UpcomingApi(cacheManager: CacheManager, router: RouteResolver, dataSource: MenigaDataSource) :
    ApiFacade<MenigaResource>(cacheManager, router, dataSource) {

    /**
     * The params list holds the account id, page and page size, then one profile parameter:
     * QueryParams.proParam() when isPro is true, otherwise QueryParams.defaultParam().
     */
    fun getUpcomings(accountId: String, page: Int, pageSize: Int, isPro: Boolean): Single<UpcomingsMeniga> =
        getResource(MenigaRoutes.UPCOMINGS,
            params = listOf(
                "accountId" to accountId, "page" to page, "pageSize" to pageSize,
                if (isPro) QueryParams.proParam() else QueryParams.defaultParam()
            )
        )
}
