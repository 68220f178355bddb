package fr.lantabex.pulsar.comm.bapi.model.recordingcheckbatch

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class RecordingCheckBatchBapi @JsonCreator constructor(
    @JsonProperty("recordingCheckBatchCharacteristics") val recordingCheckBatchCharacteristics: RecordingCheckBatchCharacteristicsBapi? = null
)
