package fr.lantabex.pulsar.comm.bapi.services.contract

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the contract services.
 */
enum class ContractRoutes : RouteKey {
    SEARCH,
    AUGMENTED_SYNTHESIS_VIEWS,
    ACCOUNT,
    CARD,
    USER_PFM_REFS,
    USER_PFM_REF
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val contractRoutesPaths = mapOf(
    ContractRoutes.SEARCH to "/contract/v1/search",
    ContractRoutes.AUGMENTED_SYNTHESIS_VIEWS to "/accounts/v1/synthesis",
    ContractRoutes.ACCOUNT to "/contract/v1/accounts/{id}",
    ContractRoutes.CARD to "/contract/v1/cards/{id}",
    ContractRoutes.USER_PFM_REFS to "/contract/v1/userPfmRefs",
    ContractRoutes.USER_PFM_REF to "/contract/v1/userPfmRefs/{userPfmRef}"
)
