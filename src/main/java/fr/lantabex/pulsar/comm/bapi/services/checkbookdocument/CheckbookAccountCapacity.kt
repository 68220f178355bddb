package fr.lantabex.pulsar.comm.bapi.services.checkbookdocument

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class CheckbookAccountCapacity @JsonCreator constructor(
    @JsonProperty("entityCode") val entityCode: String? = null,
    @JsonProperty("accountId") val accountId: String? = null
) : CachedResourceKey
