package fr.lantabex.pulsar.comm.bapi.services.mandate

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class MandatePageLoadedKey @JsonCreator constructor(
    @JsonProperty("pageNumber") val pageNumber: String? = null
) : CachedResourceKey
