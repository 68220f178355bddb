package fr.lantabex.pulsar.comm.meniga.cache

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class RevolvingCreditSituationKey @JsonCreator constructor(
    @JsonProperty("id") val id: String? = null
) : CachedResourceKey
