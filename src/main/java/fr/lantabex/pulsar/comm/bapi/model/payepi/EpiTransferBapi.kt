/*
 * Binds a JSON object holding identification and characteristics blocks, using the same keys when
 * reading and writing.
 */
package fr.lantabex.pulsar.comm.bapi.model.payepi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A missing key leaves either field null.
 */
data class EpiTransferBapi @JsonCreator constructor(
        @JsonProperty("identification") @get:JsonProperty("identification") val identification: EpiTransferIdentificationBapi? = null,
        @JsonProperty("characteristics") @get:JsonProperty("characteristics") val characteristics: EpiTransferCharacteristicsBapi? = null
)
