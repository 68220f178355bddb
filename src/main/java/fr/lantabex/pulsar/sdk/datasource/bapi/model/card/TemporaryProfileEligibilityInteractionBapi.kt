/*
 * Wraps TemporaryProfileEligibilityBapi under the JSON key characteristics; the field is
 * non-nullable, so a response without it fails deserialization.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalInteractionResource

data class TemporaryProfileEligibilityInteractionBapi @JsonCreator constructor(
    @JsonProperty("characteristics") val characteristics: TemporaryProfileEligibilityBapi
) : HalInteractionResource()
