/*
 * Maps a HAL interaction resource whose characteristics JSON object Jackson binds into a
 * TransferRequestBapi.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.v2

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalInteractionResource

/**
 * Jackson builds instances through this annotated constructor.
 */
data class TransferRequestInteractionBapi @JsonCreator constructor(
    @JsonProperty("characteristics") val characteristics: TransferRequestBapi
) : HalInteractionResource()
