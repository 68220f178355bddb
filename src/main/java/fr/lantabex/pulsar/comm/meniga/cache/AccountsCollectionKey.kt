/*
 * Enum keys, one for each cached collection result; clearAccountCache drops ACCOUNTS_LIST.
 */
package fr.lantabex.pulsar.comm.meniga.cache

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the cache results.
 */
enum class AccountsCollectionKey : CachedResourceKey {
    ACCOUNTS_LIST,
    CATEGORY_LIST,
    PERSON_ORGANISATION_RELATIONSHIPS,
    PFM_SYNCHRONIZATION,
    SYNC_CONFIG,
    SYNC_REALMS,
    SYNC_STATUS,
    USER_REALMS
}
