package fr.lantabex.pulsar.comm.bapi.resources

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.InteractionResponseBapi

/**
 * A HAL list answered with an interaction response; empty by default.
 */
class HalResourceInteractionResponseList<R> @JsonCreator constructor(
    @JsonProperty("items") val items: List<R> = emptyList(),
    @JsonProperty("response") val response: InteractionResponseBapi? = null
) : HalResource()
