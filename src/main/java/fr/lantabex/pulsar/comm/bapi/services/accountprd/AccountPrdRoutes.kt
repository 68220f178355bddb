package fr.lantabex.pulsar.comm.bapi.services.accountprd

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the accountprd services.
 */
enum class AccountPrdRoutes : RouteKey {
    ACCOUNT_PRD_SEARCHBALANCEBATCH
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val accountPrdRoutesPaths = mapOf(
    AccountPrdRoutes.ACCOUNT_PRD_SEARCHBALANCEBATCH to "/accountprd/v1/account/prd/searchbalancebatch"
)
