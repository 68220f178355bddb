package fr.lantabex.pulsar.comm.bapi.services.mandate

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the mandate results.
 */
enum class MandateResourceKey : CachedResourceKey {
    CONSENTMENTS
}
