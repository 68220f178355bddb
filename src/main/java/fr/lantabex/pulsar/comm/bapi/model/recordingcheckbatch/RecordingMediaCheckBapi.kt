package fr.lantabex.pulsar.comm.bapi.model.recordingcheckbatch

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class RecordingMediaCheckBapi @JsonCreator constructor(
    @JsonProperty("recordingMediaCheckCharacteristics") val recordingMediaCheckCharacteristics: RecordingMediaCheckCharacteristicsBapi? = null
)
