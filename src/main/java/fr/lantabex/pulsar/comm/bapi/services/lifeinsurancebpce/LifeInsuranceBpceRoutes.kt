package fr.lantabex.pulsar.comm.bapi.services.lifeinsurancebpce

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the lifeinsurancebpce services.
 */
enum class LifeInsuranceBpceRoutes : RouteKey {
    LIFE_INSURANCES
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val lifeInsuranceBpceRoutesPaths = mapOf(
    LifeInsuranceBpceRoutes.LIFE_INSURANCES to "/lifeinsurancebpce/v1/life/insurances"
)
