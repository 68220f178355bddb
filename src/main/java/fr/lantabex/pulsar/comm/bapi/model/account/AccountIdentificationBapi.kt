package fr.lantabex.pulsar.comm.bapi.model.account

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class AccountIdentificationBapi @JsonCreator constructor(
    @JsonProperty("value") val value: String? = null
)
