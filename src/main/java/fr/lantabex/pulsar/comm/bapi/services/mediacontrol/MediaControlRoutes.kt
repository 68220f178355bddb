package fr.lantabex.pulsar.comm.bapi.services.mediacontrol

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the mediacontrol services.
 */
enum class MediaControlRoutes : RouteKey {
    CONTROL_REQUEST
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val mediaControlRoutesPaths = mapOf(
    MediaControlRoutes.CONTROL_REQUEST to "/mediacontrol/v1/control/{id}/request"
)
