package fr.lantabex.pulsar.comm.bapi.model.payepi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The device that asks for the adhesion.
 */
data class EpiAdhesionDeviceInformationsBapi @JsonCreator constructor(
    @JsonProperty("model") val model: String? = null,
    @JsonProperty("make") val make: String? = null,
    @JsonProperty("systemId") val systemId: String? = null
)
