/*
 * Wraps an optional blocked-reason payload, read from the JSON key "characteristics", in a
 * resource extending HalInteractionResource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalInteractionResource

/**
 * The generated equals and hashCode compare characteristics only, not state inherited from
 * HalInteractionResource.
 */
data class BlockingCardInteractionBapi @JsonCreator constructor(
    @param:JsonProperty("characteristics")
    val characteristics: BlockingCardBapi?
) : HalInteractionResource()
