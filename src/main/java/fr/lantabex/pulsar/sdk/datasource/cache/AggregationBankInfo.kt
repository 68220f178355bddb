/*
 * Cache key for one bank, identified by its integer id, so separately built keys with the same id
 * are equal and reach the same cache entry.
 */
package fr.lantabex.pulsar.sdk.datasource.cache

import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

internal class AggregationBankInfo(private val bankId: Int): CachedResourceKey {
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AggregationBankInfo) return false
        
        if (bankId != other.bankId) return false
        
        return true
    }
    
    /**
     * The id serves directly as the hash, which keeps it consistent with equals.
     */
    override fun hashCode() = bankId
    
    override fun toString() = "AggregationBankInfo(id=$bankId)"
}
