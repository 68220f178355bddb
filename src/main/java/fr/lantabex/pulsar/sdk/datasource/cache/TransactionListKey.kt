/*
 * Cache key for one page of one transaction list, equal only when both list id and page number
 * match, with a null page treated as its own value; it also derives item keys for cached
 * transactions and merchants.
 */
package fr.lantabex.pulsar.sdk.datasource.cache

import fr.lantabex.pulsar.sdk.datasource.meniga.model.merchant.MerchantMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction.TransactionMeniga
import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

/**
 * Une clé de cache identifiant une page donnée d'une liste de transactions.
 */
internal class TransactionListKey(private val listId: Any, private val pageNumber: Int?): CachedResourceKey {
    
    /**
     * Transactions or merchants with a null id all map to id -1 and so share one key; other
     * objects get no item key.
     */
    override fun keyFor(obj: Any?): CachedResourceKey? = when (obj) {
        is TransactionMeniga -> TransactionItemKey(obj.id ?: -1)
        is MerchantMeniga -> MerchantItemKey(obj.id ?: -1)
        else -> null
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransactionListKey) return false
        
        if (listId != other.listId) return false
        if (pageNumber != other.pageNumber) return false
        
        return true
    }
    
    /**
     * Example: a listId hashing to 7 with page 2 gives 7 * 31 + 2 = 219; a null page adds 0.
     */
    override fun hashCode() = listId.hashCode() * 31 + (pageNumber?.hashCode() ?: 0)
    
    override fun toString() = "TransactionListKey(id=$listId, page=$pageNumber)"
}
