package fr.lantabex.pulsar.comm.bapi.services.contractsynthesis

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the contractsynthesis services.
 */
enum class ContractSynthesisRoutes : RouteKey {
    ACCOUNT_SYNTHESIS_VIEW,
    LOAN_SYNTHESIS_VIEW
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val contractSynthesisRoutesPaths = mapOf(
    ContractSynthesisRoutes.ACCOUNT_SYNTHESIS_VIEW to "/contractsynthesis/v1/account/{id}/synthesis/view",
    ContractSynthesisRoutes.LOAN_SYNTHESIS_VIEW to "/contractsynthesis/v1/loan/{id}/synthesis/view"
)
