package fr.lantabex.pulsar.comm.bapi.services.legalentity

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the legal entity results.
 */
enum class LegalEntityResourceKey : CachedResourceKey {
    LegalEntities
}
