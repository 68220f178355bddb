package fr.lantabex.pulsar.comm.meniga.cache

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class AccountView @JsonCreator constructor(
    @JsonProperty("accountSynthesisViewId") val accountSynthesisViewId: String? = null
) : CachedResourceKey
