package fr.lantabex.pulsar.comm.bapi.services.transactionpfm

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the transactionpfm services.
 */
enum class TransactionPfmRoutes : RouteKey {
    TRANSACTION_PFM_LAST_DOWNLOAD_HISTORY_VIEWS,
    TRANSACTION_PFM_PREPARE_DOWNLOAD_HISTORY
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val transactionPfmRoutesPaths = mapOf(
    TransactionPfmRoutes.TRANSACTION_PFM_LAST_DOWNLOAD_HISTORY_VIEWS to "/transactionpfm/v1/transaction/pfm/last/download/history/views",
    TransactionPfmRoutes.TRANSACTION_PFM_PREPARE_DOWNLOAD_HISTORY to "/transactionpfm/v1/transaction/pfm/prepare/download/history"
)
