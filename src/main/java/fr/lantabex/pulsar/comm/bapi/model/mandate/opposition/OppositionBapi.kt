package fr.lantabex.pulsar.comm.bapi.model.mandate.opposition

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class OppositionBapi @JsonCreator constructor(
    @JsonProperty("oppositionIdentification") val oppositionIdentification: OppositionIdentificationBapi? = null
)
