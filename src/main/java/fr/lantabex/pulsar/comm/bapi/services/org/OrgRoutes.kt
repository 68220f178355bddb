package fr.lantabex.pulsar.comm.bapi.services.org

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the org services.
 */
enum class OrgRoutes : RouteKey {
    AGENCIES_AGENCYID,
    AGENCIES_AGENCYIDV3,
    BUSINESS_DEPARTMENTS_BY_MISSION_TYPE
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val orgRoutesPaths = mapOf(
    OrgRoutes.AGENCIES_AGENCYID to "/org/v1/agencies/{id}/agencyid",
    OrgRoutes.AGENCIES_AGENCYIDV3 to "/org/v1/agencies/{id}/agencyidv3",
    OrgRoutes.BUSINESS_DEPARTMENTS_BY_MISSION_TYPE to "/org/v1/business/departments/by/mission/type"
)
