/*
 * Models why a card is blocked: Jackson reads and writes the JSON key "blockedReasonType", while
 * Kotlin code uses blockingReason.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

data class BlockingCardBapi @JsonCreator constructor(
    @param:JsonProperty("blockedReasonType")
    @get:JsonProperty("blockedReasonType")
    val blockingReason: ShortTypologyBapi
)
