package fr.lantabex.pulsar.comm.bapi.services.debiting

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class IncomeDebitingKey @JsonCreator constructor(
    @JsonProperty("accountId") val accountId: String? = null,
    @JsonProperty("incomeDebitingStatusType") val incomeDebitingStatusType: String? = null
) : CachedResourceKey
