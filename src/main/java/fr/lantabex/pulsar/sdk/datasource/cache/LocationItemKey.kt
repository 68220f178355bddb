/*
 * Cache key compared by its address string; keys built separately from equal addresses are equal
 * and hash alike, so they share one cache entry.
 */
package fr.lantabex.pulsar.sdk.datasource.cache

import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

internal class LocationItemKey(private val address: String): CachedResourceKey {
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationItemKey) return false
        
        if (address != other.address) return false
        
        return true
    }
    
    override fun hashCode() = address.hashCode()
    
    override fun toString() = "LocationItemKey(address=$address)"
}
