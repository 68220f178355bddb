package fr.lantabex.pulsar.comm.bapi.services.legalentity

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the legal entity results.
 */
sealed class LegalEntityResourceKey : CachedResourceKey {
    /** The knowledge views of one person of one bank. */
    data class LegalEntities(val bankCode: String, val personId: String) : LegalEntityResourceKey()
}
