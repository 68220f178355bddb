package fr.lantabex.pulsar.comm.bapi.services.revolvingcredit

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the revolvingcredit services.
 */
enum class RevolvingCreditRoutes : RouteKey {
    REVOLVING_CREDIT
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val revolvingCreditRoutesPaths = mapOf(
    RevolvingCreditRoutes.REVOLVING_CREDIT to "/revolvingcredit/v1/revolving/credit"
)
