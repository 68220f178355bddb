package fr.lantabex.pulsar.comm.bapi.services.user

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class UserCacheKey @JsonCreator constructor(
    @JsonProperty("userHash") val userHash: String? = null
) : CachedResourceKey
