package fr.lantabex.pulsar.comm.bapi.services.user

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the user results.
 */
enum class AuthenticatedUserResourceKey : CachedResourceKey {
    FUNCTIONAL_PREFERENCES,
    USER,
    USER_CAPACITY
}
