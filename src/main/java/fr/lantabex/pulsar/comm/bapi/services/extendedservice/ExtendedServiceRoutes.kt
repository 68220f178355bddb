package fr.lantabex.pulsar.comm.bapi.services.extendedservice

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the extendedservice services.
 */
enum class ExtendedServiceRoutes : RouteKey {
    ACCESSIBLE_SERVICES
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val extendedServiceRoutesPaths = mapOf(
    ExtendedServiceRoutes.ACCESSIBLE_SERVICES to "/extendedservice/v1/accessible/services"
)
