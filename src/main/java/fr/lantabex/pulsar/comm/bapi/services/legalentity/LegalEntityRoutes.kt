package fr.lantabex.pulsar.comm.bapi.services.legalentity

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the legalentity services.
 */
enum class LegalEntityRoutes : RouteKey {
    LEGAL_ENTITY_KNOWLEDGE_VIEWS,
    SOLE_PROPRIETOR_CLIENT_KNOWLEDGE_VIEWS_ACK
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val legalEntityRoutesPaths = mapOf(
    LegalEntityRoutes.LEGAL_ENTITY_KNOWLEDGE_VIEWS to "/legalentity/v1/legal/{id}/{id2}/entity/knowledge/views",
    LegalEntityRoutes.SOLE_PROPRIETOR_CLIENT_KNOWLEDGE_VIEWS_ACK to "/legalentity/v1/sole/{id}/{id2}/proprietor/client/knowledge/views/ack"
)
