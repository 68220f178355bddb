/*
 * Five request keys for the international option, each named in internationalOptionRouteNames.
 */
package fr.lantabex.pulsar.sdkred.comm.routes

import fr.lantabex.pulsar.comm.RouteKey

enum class InternationalOptionRoutes : RouteKey {
    GET_ELIGIBILITY,
    GET_CONSUMPTION,
    CANCEL_OPTION,
    SUBSCRIBE,
    SUBSTITUTE
}
