package fr.lantabex.pulsar.comm.bapi.services.transaction

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class TransactionCardResourceKey @JsonCreator constructor(
    @JsonProperty("cardId") val cardId: String? = null,
    @JsonProperty("incurPeriod") val incurPeriod: String? = null,
    @JsonProperty("recoveryKey") val recoveryKey: String? = null
) : CachedResourceKey
