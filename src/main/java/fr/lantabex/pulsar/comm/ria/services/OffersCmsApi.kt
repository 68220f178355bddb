/*
 * Loads CMS offer texts as string-to-string maps from a RIADataSource, in three variants with
 * their own routes and cache keys: standard, ENT and PRO. Each method resolves a parameterless
 * route and decodes the JSON object into Map<String, String>. It then logs the request once when
 * the Single is built and wraps the Single with andCache.
 */
package fr.lantabex.pulsar.comm.ria.services

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.services.offers.OffersResourceKey
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.ria.RIADataSource
import fr.lantabex.pulsar.comm.ria.routes.SubscriptionManagementRiaRoutes

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

/**
 * cmsDataSource is handed to ApiFacade and used below through the inherited dataSource.
 */
class OffersCmsApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    cmsDataSource: RIADataSource
) : ApiFacade<RestResource>(cacheManager, router, cmsDataSource) {

    /**
     * Standard offers: CMS_OFFERS route, cached under OffersResourceKey.OFFERS; the key takes no
     * arguments, so every call uses the same key.
     */
    fun getOffers(): Single<Map<String, String>> {
        val routes = SubscriptionManagementRiaRoutes.CMS_OFFERS

        val queryParams = emptyList<Pair<String, String>>()
        val pathParams = emptyList<String>()

        // Decodes a JSON object such as {"title": "Offer"} into mapOf("title" to "Offer").
        return dataSource
            .getResource(
                router.resolve(routes),
                object : TypeReference<Map<String, String>>() {},
                queryParams,
                emptyList()
            )
            .also {
                Timber.d("Get resource for uri $routes with params $queryParams. " +
                        "Return type is ${(object : TypeReference<Map<String, String>>() {}).type}")
            }
            .andCache(OffersResourceKey.OFFERS)
    }

    /**
     * ENT variant: same request shape with the CMS_OFFERS_ENT route, cached under OFFERS_ENT so
     * its key differs from the standard offers.
     */
    fun getOffersEnt(): Single<Map<String, String>> {
        val routes = SubscriptionManagementRiaRoutes.CMS_OFFERS_ENT

        val queryParams = emptyList<Pair<String, String>>()
        val pathParams = emptyList<String>()

        return dataSource
            .getResource(
                router.resolve(routes),
                object : TypeReference<Map<String, String>>() {},
                queryParams,
                emptyList()
            )
            .also {
                Timber.d("Get resource for uri $routes with params $queryParams. " +
                        "Return type is ${(object : TypeReference<Map<String, String>>() {}).type}")
            }
            .andCache(OffersResourceKey.OFFERS_ENT)
    }

    /**
     * PRO variant: CMS_OFFERS_PRO route, cached under OFFERS_PRO, a key distinct from the other
     * two.
     */
    fun getOffersPro(): Single<Map<String, String>> {
        val routes = SubscriptionManagementRiaRoutes.CMS_OFFERS_PRO

        val queryParams = emptyList<Pair<String, String>>()
        val pathParams = emptyList<String>()

        return dataSource
            .getResource(
                router.resolve(routes),
                object : TypeReference<Map<String, String>>() {},
                queryParams,
                emptyList()
            )
            .also {
                Timber.d("Get resource for uri $routes with params $queryParams. " +
                        "Return type is ${(object : TypeReference<Map<String, String>>() {}).type}")
            }
            .andCache(OffersResourceKey.OFFERS_PRO)
    }
}
