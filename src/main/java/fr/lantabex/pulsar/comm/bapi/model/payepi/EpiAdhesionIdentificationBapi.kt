package fr.lantabex.pulsar.comm.bapi.model.payepi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class EpiAdhesionIdentificationBapi @JsonCreator constructor(
    @JsonProperty("tokenId") val tokenId: String? = null,
    @JsonProperty("epiAdhesionId") val epiAdhesionId: String? = null
)
