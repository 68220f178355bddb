package fr.lantabex.pulsar.comm.bapi.services.accountprd

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class AccountPrdResourceKey @JsonCreator constructor(
    @JsonProperty("ids") val ids: List<Pair<String, String>>? = null
) : CachedResourceKey
