package fr.lantabex.pulsar.sdk.domain.cache

/**
 * Used as HashMap keys, so equals and hashCode must stay stable.
 */
interface CachedResourceKey {
    /**
     * Optional associated resource for this Key
     * This is used by InMemoryCacheManager for indexing collections
     */
    fun keyFor(resource: Any?): CachedResourceKey? = null
}
