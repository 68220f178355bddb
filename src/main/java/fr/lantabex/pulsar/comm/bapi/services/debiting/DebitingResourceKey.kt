package fr.lantabex.pulsar.comm.bapi.services.debiting

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the debiting results.
 */
enum class DebitingResourceKey : CachedResourceKey {
    DEBITING_LIST,
    INCOME_DEBITING,
    INCOME_DEBITING_HISTORY
}
