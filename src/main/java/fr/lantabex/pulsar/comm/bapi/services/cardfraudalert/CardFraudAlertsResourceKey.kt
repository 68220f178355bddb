package fr.lantabex.pulsar.comm.bapi.services.cardfraudalert

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class CardFraudAlertsResourceKey @JsonCreator constructor(
    @JsonProperty("cardId") val cardId: String? = null,
    @JsonProperty("statusTypeCode") val statusTypeCode: String? = null
) : CachedResourceKey
