package fr.lantabex.pulsar.comm.bapi.services.pendingtray

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the pendingtray services.
 */
enum class PendingTrayRoutes : RouteKey {
    PENDINGTRAYS_VALUATION
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val pendingTrayRoutesPaths = mapOf(
    PendingTrayRoutes.PENDINGTRAYS_VALUATION to "/pendingtray/v1/pendingtrays/{id}/valuation"
)
