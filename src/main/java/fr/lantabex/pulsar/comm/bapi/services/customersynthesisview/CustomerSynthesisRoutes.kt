package fr.lantabex.pulsar.comm.bapi.services.customersynthesisview

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the customersynthesisview services.
 */
enum class CustomerSynthesisRoutes : RouteKey {
    SYNTHESIS_VIEW
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val customerSynthesisRoutesPaths = mapOf(
    CustomerSynthesisRoutes.SYNTHESIS_VIEW to "/customersynthesisview/v1/synthesis/{id}/view"
)
