package fr.lantabex.pulsar.comm.bapi.services.paylib

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the paylib services.
 */
enum class PaylibRoutes : RouteKey {
    DELETE_PTOP_SUBSCRIPTION,
    PTOP_SUBSCRIPTION,
    PTOP_SUBSCRIPTION_CHECK
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val paylibRoutesPaths = mapOf(
    PaylibRoutes.DELETE_PTOP_SUBSCRIPTION to "/paylib/v1/delete/{id}/{id2}/ptop/subscription",
    PaylibRoutes.PTOP_SUBSCRIPTION to "/paylib/v1/ptop/{id}/subscription",
    PaylibRoutes.PTOP_SUBSCRIPTION_CHECK to "/paylib/v1/ptop/{id}/subscription/check"
)
