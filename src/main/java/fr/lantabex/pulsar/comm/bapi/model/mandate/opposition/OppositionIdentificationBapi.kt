package fr.lantabex.pulsar.comm.bapi.model.mandate.opposition

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.IdBapi

/**
 * BAPI JSON model.
 */
data class OppositionIdentificationBapi @JsonCreator constructor(
    @JsonProperty("id") val id: IdBapi? = null,
    @JsonProperty("startingDate") val startingDate: String? = null
)
