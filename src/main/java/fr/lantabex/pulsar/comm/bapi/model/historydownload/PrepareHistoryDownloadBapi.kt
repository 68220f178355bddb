package fr.lantabex.pulsar.comm.bapi.model.historydownload

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class PrepareHistoryDownloadBapi @JsonCreator constructor(
    @JsonProperty("downloadHistoryBapi") val downloadHistoryBapi: PrepareHistoryDownloadCharacteristicsBapi? = null
)
