package fr.lantabex.pulsar.comm.bapi.services.mandate

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class ConsentmentKey @JsonCreator constructor(
    @JsonProperty("id") val id: String? = null
) : CachedResourceKey
