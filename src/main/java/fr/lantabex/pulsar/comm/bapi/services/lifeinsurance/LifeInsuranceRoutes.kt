package fr.lantabex.pulsar.comm.bapi.services.lifeinsurance

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the lifeinsurance services.
 */
enum class LifeInsuranceRoutes : RouteKey {
    LIFE_INSURANCE_REQUEST_ELIGIBILITY
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val lifeInsuranceRoutesPaths = mapOf(
    LifeInsuranceRoutes.LIFE_INSURANCE_REQUEST_ELIGIBILITY to "/lifeinsurance/v1/life/insurance/request/eligibility"
)
