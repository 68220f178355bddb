package fr.lantabex.pulsar.comm.meniga.cache

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class LoanView @JsonCreator constructor(
    @JsonProperty("coreId") val coreId: String? = null
) : CachedResourceKey
