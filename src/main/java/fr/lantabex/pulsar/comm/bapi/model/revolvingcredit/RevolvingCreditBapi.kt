package fr.lantabex.pulsar.comm.bapi.model.revolvingcredit

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class RevolvingCreditBapi @JsonCreator constructor(
    @JsonProperty("value") val value: String? = null
)
