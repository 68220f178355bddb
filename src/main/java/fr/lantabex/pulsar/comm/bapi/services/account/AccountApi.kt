/*
 * Exposes account endpoints of the BAPI service as Single calls built on the ApiFacade base. Each
 * method picks an AccountRoutes entry and resolves it to a URI through the router. It hands that
 * URI to the BAPIDataSource with empty query parameters and headers, reading the reply as a
 * HalResource. The two first calls pass their Single through andCache with a fixed
 * AccountResourceKey, while prepareRibDownload returns its Single as is.
 */
package fr.lantabex.pulsar.comm.bapi.services.account

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.paylibptop.PaylibPtoPAdhesionEligibilityBapi
import fr.lantabex.pulsar.comm.bapi.model.ribdownload.PrepareRibDownloadBapi
import fr.lantabex.pulsar.comm.bapi.model.ribdownload.PrepareRibDownloadCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

/**
 * Group all api related to account management.
 */
internal class AccountApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {
    /**
     * The user id is the only value given to router.resolve here. The log in also runs when this
     * method builds the Single, not when it is subscribed, and it prints the unresolved route
     * constant.
     */
    fun getAccountsForDebitingView(userId: String): Single<*> {
        val route = AccountRoutes.ACCOUNTS_FORDEBITINGVIEW
        val params = emptyList<Pair<String, String>>()
        val headers = emptyList<Pair<String, String>>()
        return dataSource.getResource(
            router.resolve(route, userId),
            object : TypeReference<HalResource>() {},
            params,
            headers
        ).also {
            Timber.d("Get resource for uri $route with params $params. Return type is ${object : TypeReference<HalResource>() {}.type}")
        }.andCache(AccountResourceKey.ACCOUNT_FORDEBITINGVIEW)
    }

    /**
     * Posts a PaylibPtoPAdhesionEligibilityBapi built with no arguments, and resolves the route
     * without any path value.
     */
    fun getPtoPAccountEligibility(): Single<*> {
        val route = AccountRoutes.ACCOUNTS_P2PADHESIONELIGIBILITY
        val params = emptyList<Pair<String, String>>()
        val headers = emptyList<Pair<String, String>>()
        return dataSource.postResource(
            router.resolve(route),
            object : TypeReference<HalResource>() {},
            PaylibPtoPAdhesionEligibilityBapi(),
            params,
            headers
        ).andCache(AccountResourceKey.ACCOUNT_PTOP_ELIGIBILITY)
    }

    /**
     * Nests the ids as IdBapi(entityCode, accountId), entity code first; unlike the two calls
     * above, no andCache is applied.
     */
    fun prepareRibDownload(accountId: String, entityCode: String): Single<*> {
        val route = AccountRoutes.ACCOUNTS_PREPARERIBDOWNLOAD
        val params = emptyList<Pair<String, String>>()
        val headers = emptyList<Pair<String, String>>()
        return dataSource.postResource(
            router.resolve(route),
            object : TypeReference<HalResource>() {},
            PrepareRibDownloadBapi(
                PrepareRibDownloadCharacteristicsBapi(
                    IdBapi(entityCode, accountId)
                )
            ),
            params,
            headers
        )
    }
}
