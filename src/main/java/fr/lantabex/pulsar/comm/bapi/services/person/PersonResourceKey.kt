package fr.lantabex.pulsar.comm.bapi.services.person

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the person results.
 */
sealed class PersonResourceKey : CachedResourceKey {
    object PersonOrganisationRelationships : PersonResourceKey()
    object PersonInfo : PersonResourceKey()
    object PersonPostalAddress : PersonResourceKey()
    data class InterPersonRelationShipsKey(val userId: String) : PersonResourceKey()
    data class PersonMedia(val bankCode: String, val personId: String) : PersonResourceKey()
}
