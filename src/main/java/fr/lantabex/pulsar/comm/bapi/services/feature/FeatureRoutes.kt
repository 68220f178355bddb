package fr.lantabex.pulsar.comm.bapi.services.feature

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the feature services.
 */
enum class FeatureRoutes : RouteKey {
    PFM_SYNCHRONIZATION,
    PFM_SYNCHRONIZATION_REQUEST
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val featureRoutesPaths = mapOf(
    FeatureRoutes.PFM_SYNCHRONIZATION to "/feature/v1/pfm/synchronization",
    FeatureRoutes.PFM_SYNCHRONIZATION_REQUEST to "/feature/v1/pfm/synchronization/request"
)
