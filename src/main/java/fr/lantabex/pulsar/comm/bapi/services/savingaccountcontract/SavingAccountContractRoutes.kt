package fr.lantabex.pulsar.comm.bapi.services.savingaccountcontract

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the savingaccountcontract services.
 */
enum class SavingAccountContractRoutes : RouteKey {
    DOCUMENT_COLLECTION_CHECK
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val savingAccountContractRoutesPaths = mapOf(
    SavingAccountContractRoutes.DOCUMENT_COLLECTION_CHECK to "/savingaccountcontract/v1/document/{id}/collection/check"
)
