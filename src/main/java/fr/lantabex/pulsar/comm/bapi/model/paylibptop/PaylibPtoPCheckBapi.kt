package fr.lantabex.pulsar.comm.bapi.model.paylibptop

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class PaylibPtoPCheckBapi @JsonCreator constructor(
    @JsonProperty("paylibCheckCharacteristics") val paylibCheckCharacteristics: PaylibCheckCharacteristicsBapi? = null
)
