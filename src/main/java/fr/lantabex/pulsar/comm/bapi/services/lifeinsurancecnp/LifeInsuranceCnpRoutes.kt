package fr.lantabex.pulsar.comm.bapi.services.lifeinsurancecnp

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the lifeinsurancecnp services.
 */
enum class LifeInsuranceCnpRoutes : RouteKey {
    LIFE_INSURANCES
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val lifeInsuranceCnpRoutesPaths = mapOf(
    LifeInsuranceCnpRoutes.LIFE_INSURANCES to "/lifeinsurancecnp/v1/life/insurances"
)
