package fr.lantabex.pulsar.comm.bapi.services.paylib

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the paylib results.
 */
enum class PaylibResourceKey : CachedResourceKey {
    PAYLIB_PTOP_CHECK_ENROLLMENT
}
