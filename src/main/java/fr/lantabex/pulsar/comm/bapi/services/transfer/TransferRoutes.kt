package fr.lantabex.pulsar.comm.bapi.services.transfer

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the transfer services.
 */
enum class TransferRoutes : RouteKey {
    ACCOUNT_LIMITS
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val transferRoutesPaths = mapOf(
    TransferRoutes.ACCOUNT_LIMITS to "/transfer/v2/accounts/{id}/limits"
)
