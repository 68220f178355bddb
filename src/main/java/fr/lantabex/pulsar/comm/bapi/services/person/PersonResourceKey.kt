/*
 * Defines the cache keys of person results as data classes, so keys with equal fields are equal
 * and find the same cache entry; each subclass holds the identifiers of one lookup.
 */
package fr.lantabex.pulsar.comm.bapi.services.person

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the person results.
 */
sealed class PersonResourceKey : CachedResourceKey {
    data class PersonOrganisationRelationships(val personId: String, val organisation: String) : PersonResourceKey()
    data class PersonInfo(val userId: String) : PersonResourceKey()
    /**
     * Keyed by bank code as well as person id, so the same person id under another bank gets its
     * own entry.
     */
    data class PersonPostalAddress(val bankCode: String, val personId: String) : PersonResourceKey()
    data class InterPersonRelationShipsKey(val userId: String) : PersonResourceKey()
    data class PersonMedia(val bankCode: String, val personId: String) : PersonResourceKey()
}
