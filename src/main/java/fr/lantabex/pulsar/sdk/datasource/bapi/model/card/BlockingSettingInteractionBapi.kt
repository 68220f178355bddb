/*
 * Wraps the blocking settings under the JSON key "characteristics". Unlike
 * BlockingCardInteractionBapi, this payload is non-null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalInteractionResource

data class BlockingSettingInteractionBapi @JsonCreator constructor(
    @param:JsonProperty("characteristics")
    val characteristics: BlockingSettingBapi
) : HalInteractionResource()
