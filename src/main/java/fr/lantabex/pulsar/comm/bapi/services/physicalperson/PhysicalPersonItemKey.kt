package fr.lantabex.pulsar.comm.bapi.services.physicalperson

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class PhysicalPersonItemKey @JsonCreator constructor(
    @JsonProperty("bankCode") val bankCode: String? = null,
    @JsonProperty("personId") val personId: String? = null
) : CachedResourceKey
