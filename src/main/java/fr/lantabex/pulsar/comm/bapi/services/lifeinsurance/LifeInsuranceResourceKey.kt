package fr.lantabex.pulsar.comm.bapi.services.lifeinsurance

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class LifeInsuranceResourceKey @JsonCreator constructor(
    @JsonProperty("personEntityCode") val personEntityCode: String? = null,
    @JsonProperty("personId") val personId: String? = null
) : CachedResourceKey
