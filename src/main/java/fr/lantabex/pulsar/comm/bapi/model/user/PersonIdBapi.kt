package fr.lantabex.pulsar.comm.bapi.model.user

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class PersonIdBapi @JsonCreator constructor(
    @JsonProperty("personId") val personId: String? = null
)
