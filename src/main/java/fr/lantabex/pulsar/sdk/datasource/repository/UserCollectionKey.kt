/*
 * Cache key constants for user data; USER is the only one.
 */
package fr.lantabex.pulsar.sdk.datasource.repository

import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

enum class UserCollectionKey : CachedResourceKey {
    USER
}
