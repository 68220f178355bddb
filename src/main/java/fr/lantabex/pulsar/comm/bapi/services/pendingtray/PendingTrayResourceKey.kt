package fr.lantabex.pulsar.comm.bapi.services.pendingtray

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the pendingtray results.
 */
enum class PendingTrayResourceKey : CachedResourceKey {
    PENDING_TRAY_INFO
}
