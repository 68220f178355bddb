/*
 * Cache key matched only by merchant id, so any two instances with the same id stand for the same
 * entry.
 */
package fr.lantabex.pulsar.sdk.datasource.cache

import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

/**
 * Une clé de cache identifiant un commerçant.
 */
internal class MerchantItemKey(private val merchantId: Int): CachedResourceKey {
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MerchantItemKey) return false
        
        if (merchantId != other.merchantId) return false
        
        return true
    }
    
    /**
     * The id is its own hash; for example, id 42 hashes to 42, in line with equals.
     */
    override fun hashCode() = merchantId
    
    override fun toString() = "MerchantItemKey(id=$merchantId)"
}
