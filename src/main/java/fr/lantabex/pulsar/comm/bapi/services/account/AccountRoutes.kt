package fr.lantabex.pulsar.comm.bapi.services.account

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the account services.
 */
enum class AccountRoutes : RouteKey {
    ACCOUNTS_FORDEBITINGVIEW,
    ACCOUNTS_P2PADHESIONELIGIBILITY,
    ACCOUNTS_PREPARERIBDOWNLOAD
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val accountRoutesPaths = mapOf(
    AccountRoutes.ACCOUNTS_FORDEBITINGVIEW to "/account/v1/accounts/fordebitingview",
    AccountRoutes.ACCOUNTS_P2PADHESIONELIGIBILITY to "/account/v1/accounts/p2padhesioneligibility",
    AccountRoutes.ACCOUNTS_PREPARERIBDOWNLOAD to "/account/v1/accounts/prepareribdownload"
)
