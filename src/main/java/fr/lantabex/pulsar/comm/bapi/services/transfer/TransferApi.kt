package fr.lantabex.pulsar.comm.bapi.services.transfer

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.LimitBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResourceList
import io.reactivex.rxjava3.core.Single

/**
 * The transfer services: the transfer limits of an account.
 */
class TransferApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /** The limits of transfers from the account [accountId], each with what is used of it. */
    fun getAccountLimits(accountId: String): Single<HalResourceList<LimitBapi>> =
        getResource(TransferRoutes.ACCOUNT_LIMITS, accountId)
}
