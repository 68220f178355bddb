package fr.lantabex.pulsar.comm.bapi.model.digitalFolder

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class DigitalFolderCheckBapi @JsonCreator constructor(
    @JsonProperty("characteristics") val characteristics: DigitalFolderCheckCharacteristicsBapi? = null,
    @JsonProperty("value") val value: String? = null
)
