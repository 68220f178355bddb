package fr.lantabex.pulsar.comm.bapi.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class IdentifierBapi @JsonCreator constructor(
    @JsonProperty("entityCode") val entityCode: String? = null,
    @JsonProperty("identifier") val identifier: String? = null
)
