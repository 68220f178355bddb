package fr.lantabex.pulsar.comm.meniga.cache

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cached result that depends on the transactions: dropped whenever they change.
 */
interface TransactionsRelatedCacheKey : CachedResourceKey
