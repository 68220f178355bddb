package fr.lantabex.pulsar.comm.bapi.services.checkbookdocument

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the checkbookdocument services.
 */
enum class CheckbookRoutes : RouteKey {
    CHECKBOOK_ORDER_REQUEST_ACCOUNT_ELIGIBILITY,
    CHECKBOOK_REQUEST,
    CHECKBOOK_REQUEST_ACCOUNT_CAPACITY
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val checkbookRoutesPaths = mapOf(
    CheckbookRoutes.CHECKBOOK_ORDER_REQUEST_ACCOUNT_ELIGIBILITY to "/checkbookdocument/v1/checkbook/order/request/account/eligibility",
    CheckbookRoutes.CHECKBOOK_REQUEST to "/checkbookdocument/v1/checkbook/request",
    CheckbookRoutes.CHECKBOOK_REQUEST_ACCOUNT_CAPACITY to "/checkbookdocument/v1/checkbook/request/account/capacity"
)
