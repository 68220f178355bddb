package fr.lantabex.pulsar.comm.bapi.model.pendingtray

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class ValuationBapi @JsonCreator constructor(
    @JsonProperty("valuationCharacteristics") val valuationCharacteristics: ValuationCharacteristicsBapi? = null
)
