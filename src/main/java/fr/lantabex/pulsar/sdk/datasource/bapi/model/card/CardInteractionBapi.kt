/*
 * Wraps a card status payload, found under the characteristics key, inside a HAL interaction
 * resource that Jackson builds through the annotated constructor.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalInteractionResource

data class CardInteractionBapi @JsonCreator constructor(
        @JsonProperty("characteristics") val characteristics: CardStatusInteractionBapi?
) : HalInteractionResource()
