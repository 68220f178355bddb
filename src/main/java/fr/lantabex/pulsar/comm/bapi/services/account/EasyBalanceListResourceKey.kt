package fr.lantabex.pulsar.comm.bapi.services.account

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class EasyBalanceListResourceKey @JsonCreator constructor(
    @JsonProperty("accountIds") val accountIds: List<IdBapi>? = null
) : CachedResourceKey
