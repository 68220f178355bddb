/*
 * Marker interface that puts the profile module's cache keys under the SDK's cached resource key
 * type.
 */
package fr.lantabex.pulsar.profile.domain.repository

import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

interface ProfileKey : CachedResourceKey
