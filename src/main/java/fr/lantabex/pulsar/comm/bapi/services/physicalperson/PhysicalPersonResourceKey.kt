package fr.lantabex.pulsar.comm.bapi.services.physicalperson

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the physicalperson results.
 */
enum class PhysicalPersonResourceKey : CachedResourceKey {
    PHYSICAL_PREPARE_UPDATE
}
