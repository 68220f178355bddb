package fr.lantabex.pulsar.comm.bapi.services.personalloanpurchase

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the personalloanpurchase services.
 */
enum class PersonalLoanPurchaseRoutes : RouteKey {
    SYNTHESIS
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val personalLoanPurchaseRoutesPaths = mapOf(
    PersonalLoanPurchaseRoutes.SYNTHESIS to "/personalloanpurchase/v1/synthesis"
)
