/*
 * Wraps one transfer under the epiTransfer JSON key, left null when the key is absent.
 */
package fr.lantabex.pulsar.comm.bapi.model.payepi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.resources.HalInteractionResource

/**
 * Inherits the members of HalInteractionResource alongside this field.
 */
data class EpiTransferInteractionBapi @JsonCreator constructor(
        @JsonProperty("epiTransfer") @get:JsonProperty("epiTransfer") val epiTransfer: EpiTransferBapi? = null
): HalInteractionResource()
