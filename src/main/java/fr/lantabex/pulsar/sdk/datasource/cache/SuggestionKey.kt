package fr.lantabex.pulsar.sdk.datasource.cache

import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

/**
 * Une clé de cache identifiant une valeur de liste de suggestion pour une requête donnée.
 */
internal class SuggestionKey(private val query: String) : CachedResourceKey {
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuggestionKey) return false
        
        // Query text is compared exactly, so each distinct query string caches its own suggestion
        // list.
        if (query != other.query) return false
        
        return true
    }
    
    override fun hashCode() = query.hashCode()
    
    override fun toString() = "SuggestionKey(query=$query)"
}
