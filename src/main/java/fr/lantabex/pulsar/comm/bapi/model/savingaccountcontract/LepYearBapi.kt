package fr.lantabex.pulsar.comm.bapi.model.savingaccountcontract

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class LepYearBapi @JsonCreator constructor(
    @JsonProperty("value1") val value1: String? = null
)
