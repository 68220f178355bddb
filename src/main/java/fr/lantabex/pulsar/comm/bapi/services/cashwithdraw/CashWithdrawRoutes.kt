package fr.lantabex.pulsar.comm.bapi.services.cashwithdraw

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the cashwithdraw services.
 */
enum class CashWithdrawRoutes : RouteKey {
    SET_PIN_CODE_WITH_SERVICE_ID,
    SUBSCRIBE_TO_SERVICE
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val cashWithdrawRoutesPaths = mapOf(
    CashWithdrawRoutes.SET_PIN_CODE_WITH_SERVICE_ID to "/cashwithdraw/v1/set/{id}/pin/code/with/service/id",
    CashWithdrawRoutes.SUBSCRIBE_TO_SERVICE to "/cashwithdraw/v1/subscribe/to/service"
)
