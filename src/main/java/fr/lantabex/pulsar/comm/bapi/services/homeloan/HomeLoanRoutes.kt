package fr.lantabex.pulsar.comm.bapi.services.homeloan

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the homeloan services.
 */
enum class HomeLoanRoutes : RouteKey {
    ACKNOWLEDGE_RECEIPT_OFFER,
    CALCULATE_DAYS_BEFORE_SIGNING,
    HOME_LOAN_FOLDERS
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val homeLoanRoutesPaths = mapOf(
    HomeLoanRoutes.ACKNOWLEDGE_RECEIPT_OFFER to "/homeloan/v1/acknowledge/receipt/offer",
    HomeLoanRoutes.CALCULATE_DAYS_BEFORE_SIGNING to "/homeloan/v1/calculate/days/before/signing",
    HomeLoanRoutes.HOME_LOAN_FOLDERS to "/homeloan/v1/home/loan/folders"
)
