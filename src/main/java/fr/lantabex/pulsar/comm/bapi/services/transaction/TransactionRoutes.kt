package fr.lantabex.pulsar.comm.bapi.services.transaction

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the transaction services.
 */
enum class TransactionRoutes : RouteKey {
    DOWNLOAD,
    SEARCH_BYCARD,
    SEARCH_BYCONTRACT
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val transactionRoutesPaths = mapOf(
    TransactionRoutes.DOWNLOAD to "/transaction/v1/download/{id}",
    TransactionRoutes.SEARCH_BYCARD to "/transaction/v1/search/bycard",
    TransactionRoutes.SEARCH_BYCONTRACT to "/transaction/v1/search/bycontract"
)
