package fr.lantabex.pulsar.comm.cache

/**
 * The cache keys are those of the SDK's caches.
 */
typealias CachedResourceKey = fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey
