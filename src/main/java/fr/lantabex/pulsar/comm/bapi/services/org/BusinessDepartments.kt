package fr.lantabex.pulsar.comm.bapi.services.org

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class BusinessDepartments @JsonCreator constructor(
    @JsonProperty("bankCode") val bankCode: String? = null,
    @JsonProperty("missionTypeCode") val missionTypeCode: String? = null
) : CachedResourceKey
