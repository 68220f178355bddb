package fr.lantabex.pulsar.comm.bapi.services.transactionprd

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the transactionprd services.
 */
enum class TransactionPrdRoutes : RouteKey {
    TRANSACTION_PRD_SEARCH_BY_ACCOUNT_PRD_ID
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val transactionPrdRoutesPaths = mapOf(
    TransactionPrdRoutes.TRANSACTION_PRD_SEARCH_BY_ACCOUNT_PRD_ID to "/transactionprd/v1/transaction/prd/search/by/account/prd/id"
)
