/*
 * Fetches the promo list for a site and user from PromoDataSource. getPromos assembles the query
 * pairs, resolves the native-ad route and asks for a List<PromoResponse>. It then wraps the
 * resulting Single with andCache under a key built from the widget types and the consent flag.
 */
package fr.lantabex.pulsar.comm.promo

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

class PromoApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: PromoDataSource
) : ApiFacade<RestResource>(cacheManager, router, dataSource) {

    fun getPromos(
        siteCode: String,
        userId: String?,
        subscribeType: String,
        widgetTypes: List<String>,
        consent: Boolean,
        customerSynthesisPromoData: CustomerSynthesisPromoData
    ): Single<List<PromoResponse>> {

        val routes = PromoRoutes.NATIVE_AD

        // widgetTypes.toString() sends the list's printed form, so listOf("a", "b") becomes "[a,
        // b]"; a null or blank userId becomes an empty idClient.
        val queryParams = listOf(
            "siteCode" to siteCode,
            "widget_type" to widgetTypes.toString(),
            "idClient" to (userId?.takeIf { it.isNotBlank() }?.toString() ?: ""),
            "device-os" to "android",
            "clientPersoConsent" to (if (consent) "true" else "false")
        ) + customerSynthesisPromoData.toPromoPairs(subscribeType)

        val pathParams = emptyList<Pair<String, String>>()

        // The cache key is the sorted widget list joined by commas plus consent, so ["b", "a"] and
        // ["a", "b"] both give "a,b"; siteCode and userId are not part of it.
        return dataSource
            .getResource(router.resolve(routes), object : TypeReference<List<PromoResponse>>() {}, queryParams, pathParams)
            .also {
                Timber.d("Get resource for uri $routes with params $queryParams. Return type is ${(object : TypeReference<List<PromoResponse>>() {}).type}")
            }
            .andCache(PromoLegacyResourceKey(widgetTypes.sorted().joinToString(","), consent))
    }
}
