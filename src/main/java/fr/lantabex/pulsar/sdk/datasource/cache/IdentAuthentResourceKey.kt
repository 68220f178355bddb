/*
 * Cache key compared by its user id string, so keys created separately for the same user are equal
 * and find the same cache entry.
 */
package fr.lantabex.pulsar.sdk.datasource.cache

import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

internal class IdentAuthentResourceKey(private val userId: String): CachedResourceKey {
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdentAuthentResourceKey) return false
        
        if (userId != other.userId) return false
        
        return true
    }
    
    /**
     * Uses the string's own hash so that equal user ids always give equal hashes.
     */
    override fun hashCode() = userId.hashCode()
    
    override fun toString() = "IdentAuthentResourceKey(userId=$userId)"
}
