/*
 * Bank id, type, multiplicity flag and nested subscriber of a checkMultipleSubscriber result, each
 * null when absent.
 */
package fr.lantabex.pulsar.comm.bapi.model.checkuser

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.comm.bapi.model.ShortTypologyBapi

/**
 * Payloads use the key "subscribeType", while Kotlin code reads that value as searchType.
 */
data class CheckMultipleSubscriberCharacteristics(
    @JsonProperty("bankId")
    @get:JsonProperty("bankId")
    val bankId: String? = null,
    @JsonProperty("subscribeType")
    @get:JsonProperty("subscribeType")
    val searchType: ShortTypologyBapi? = null,
    @JsonProperty("multiplicityIndicator")
    @get:JsonProperty("multiplicityIndicator")
    val multiplicityIndicator: Boolean? = null,
    @JsonProperty("subscriber")
    @get:JsonProperty("subscriber")
    val subscriber: CheckMultipleSubscriberSubscriber? = null
)
