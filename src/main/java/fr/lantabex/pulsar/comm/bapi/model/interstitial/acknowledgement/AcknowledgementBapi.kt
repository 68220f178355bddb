package fr.lantabex.pulsar.comm.bapi.model.interstitial.acknowledgement

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class AcknowledgementBapi @JsonCreator constructor(
    @JsonProperty("characteristics") val characteristics: CharacteristicsBapi? = null
)
