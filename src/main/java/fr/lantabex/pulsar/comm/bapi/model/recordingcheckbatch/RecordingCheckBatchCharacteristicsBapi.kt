package fr.lantabex.pulsar.comm.bapi.model.recordingcheckbatch

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class RecordingCheckBatchCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("items") val items: List<RecordingMediaCheckBapi>? = null
)
