/*
 * Lists the mandate and consentment routes and gives each one its v1 path; six of the nine paths
 * hold one {id}, and three hold none.
 */
package fr.lantabex.pulsar.comm.bapi.services.mandate

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the mandate services.
 */
enum class MandateRoutes : RouteKey {
    CONSENTMENTS,
    /**
     * Fills {id} with its one argument; the two routes below add /revocate and /validate to the
     * same path.
     */
    CONSENTMENTS_ID,
    CONSENTMENTS_ID_REVOCATE,
    CONSENTMENTS_ID_VALIDATE,
    CONSENTMENT_CREATE,
    /**
     * The only route whose {id} ends the path: /mandate/v1/mandates/{id}.
     */
    MANDATES,
    MANDATE_ACTIVITY_VIEWS,
    /**
     * Takes one {id}; MANDATE_ID_REVOCATE_OPPOSITION adds /revocate before /opposition on the same
     * path.
     */
    MANDATE_ID_OPPOSITION,
    MANDATE_ID_REVOCATE_OPPOSITION
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val mandateRoutesPaths = mapOf(
    MandateRoutes.CONSENTMENTS to "/mandate/v1/consentments",
    MandateRoutes.CONSENTMENTS_ID to "/mandate/v1/consentments/{id}/id",
    MandateRoutes.CONSENTMENTS_ID_REVOCATE to "/mandate/v1/consentments/{id}/id/revocate",
    MandateRoutes.CONSENTMENTS_ID_VALIDATE to "/mandate/v1/consentments/{id}/id/validate",
    MandateRoutes.CONSENTMENT_CREATE to "/mandate/v1/consentment/create",
    MandateRoutes.MANDATES to "/mandate/v1/mandates/{id}",
    MandateRoutes.MANDATE_ACTIVITY_VIEWS to "/mandate/v1/mandate/activity/views",
    MandateRoutes.MANDATE_ID_OPPOSITION to "/mandate/v1/mandate/{id}/id/opposition",
    MandateRoutes.MANDATE_ID_REVOCATE_OPPOSITION to "/mandate/v1/mandate/{id}/id/revocate/opposition"
)
