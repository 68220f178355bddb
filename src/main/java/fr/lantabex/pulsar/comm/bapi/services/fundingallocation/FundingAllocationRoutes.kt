package fr.lantabex.pulsar.comm.bapi.services.fundingallocation

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the fundingallocation services.
 */
enum class FundingAllocationRoutes : RouteKey {
    FUNDING_ALLOCATIONS
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val fundingAllocationRoutesPaths = mapOf(
    FundingAllocationRoutes.FUNDING_ALLOCATIONS to "/fundingallocation/v1/funding/allocations"
)
