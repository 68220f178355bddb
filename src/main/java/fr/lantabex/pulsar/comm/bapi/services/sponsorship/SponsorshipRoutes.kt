package fr.lantabex.pulsar.comm.bapi.services.sponsorship

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the sponsorship services.
 */
enum class SponsorshipRoutes : RouteKey {
    SPONSORS,
    USER_SPONSORSHIP_OFFER
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val sponsorshipRoutesPaths = mapOf(
    SponsorshipRoutes.SPONSORS to "/sponsorship/v1/sponsors",
    SponsorshipRoutes.USER_SPONSORSHIP_OFFER to "/sponsorship/v1/user/sponsorship/offer"
)
