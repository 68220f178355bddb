package fr.lantabex.pulsar.comm.bapi.services.transaction

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class TransactionResourceKey @JsonCreator constructor(
    @JsonProperty("accountPrdId") val accountPrdId: String? = null,
    @JsonProperty("recoveryKey") val recoveryKey: String? = null
) : CachedResourceKey
