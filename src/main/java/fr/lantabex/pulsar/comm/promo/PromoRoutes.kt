package fr.lantabex.pulsar.comm.promo

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The route of the promotion service.
 */
enum class PromoRoutes : RouteKey {
    NATIVE_AD
}

internal val promoRoutesPaths = mapOf(
    PromoRoutes.NATIVE_AD to "/nativead"
)

/**
 * A promotion as the service sends it; the promo module hands it on whole.
 */
class PromoResponse

/**
 * What the customer synthesis tells of the customer, sent with the promotion request.
 */
data class CustomerSynthesisPromoData(val values: Map<String, String> = emptyMap()) {

    /** The query parameters of these values, with the subscription type. */
    fun toPromoPairs(subscribeType: String): List<Pair<String, String>> =
        listOf("subscribeType" to subscribeType) + values.toList()
}
