package fr.lantabex.pulsar.comm.ria.routes.csp

import fr.lantabex.pulsar.comm.RouteKey
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * The professional situation (CSP) resource of the RIA.
 */
enum class ProfessionalSituationRiaRoutes : RouteKey {
    CSP
}

/**
 * Cache key of the professional situations.
 */
enum class ProfessionalSituationResourceKey : CachedResourceKey {
    CSP
}
