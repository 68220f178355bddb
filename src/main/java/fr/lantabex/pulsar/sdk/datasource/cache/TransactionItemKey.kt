/*
 * Cache key for one transaction, matched by integer id; TransactionListKey creates these for
 * transactions in a cached page, using -1 when the id is null.
 */
package fr.lantabex.pulsar.sdk.datasource.cache

import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

/**
 * Une clé de cache identifiant une transaction.
 */
internal class TransactionItemKey(private val transactionId: Int): CachedResourceKey {
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransactionItemKey) return false
        
        if (transactionId != other.transactionId) return false
        
        return true
    }
    
    /**
     * The id is its own hash, consistent with equals.
     */
    override fun hashCode() = transactionId
    
    override fun toString() = "TransactionItemKey(id=$transactionId)"
}
