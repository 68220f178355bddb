package fr.lantabex.pulsar.comm.bapi.services.debiting

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the debiting services.
 */
enum class DebitingRoutes : RouteKey {
    INCOME_DEBITINGS,
    INCOME_DEBITINGS_V2,
    INCOME_DEBITING_HISTORY_V1
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val debitingRoutesPaths = mapOf(
    DebitingRoutes.INCOME_DEBITINGS to "/debiting/v1/income/debitings",
    DebitingRoutes.INCOME_DEBITINGS_V2 to "/debiting/v2/income/debitings",
    DebitingRoutes.INCOME_DEBITING_HISTORY_V1 to "/debiting/v1/income/debiting/history"
)
