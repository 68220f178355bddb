/*
 * Keys for the token and synthesis insurance requests, named in insurancesRouteNames.
 */
package fr.lantabex.pulsar.sdkred.comm.routes

import fr.lantabex.pulsar.comm.RouteKey

enum class InsurancesRoutes : RouteKey {
    GET_INSURANCES_TOKEN,
    GET_INSURANCES_SYNTHESIS
}
