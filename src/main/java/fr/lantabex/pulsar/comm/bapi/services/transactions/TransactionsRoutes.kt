package fr.lantabex.pulsar.comm.bapi.services.transactions

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the transactions services.
 */
enum class TransactionsRoutes : RouteKey {
    SEARCH_BYCARD,
    SEARCH_BYCONTRACT
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val transactionsRoutesPaths = mapOf(
    TransactionsRoutes.SEARCH_BYCARD to "/transactions/v1/search/bycard",
    TransactionsRoutes.SEARCH_BYCONTRACT to "/transactions/v1/search/bycontract"
)
