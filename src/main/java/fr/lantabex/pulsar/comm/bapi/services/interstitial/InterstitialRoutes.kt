package fr.lantabex.pulsar.comm.bapi.services.interstitial

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the interstitial services.
 */
enum class InterstitialRoutes : RouteKey {
    ACKNOWLEDGEMENT,
    NOTIFICATION
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val interstitialRoutesPaths = mapOf(
    InterstitialRoutes.ACKNOWLEDGEMENT to "/interstitial/v1/acknowledgement/{id}",
    InterstitialRoutes.NOTIFICATION to "/interstitial/v1/notification"
)
