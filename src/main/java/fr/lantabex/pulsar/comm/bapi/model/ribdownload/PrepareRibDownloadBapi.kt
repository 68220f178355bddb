package fr.lantabex.pulsar.comm.bapi.model.ribdownload

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class PrepareRibDownloadBapi @JsonCreator constructor(
    @JsonProperty("prepareRibDownloadCharacteristics") val prepareRibDownloadCharacteristics: PrepareRibDownloadCharacteristicsBapi? = null
)
