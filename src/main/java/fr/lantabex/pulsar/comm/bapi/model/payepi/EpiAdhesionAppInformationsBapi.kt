package fr.lantabex.pulsar.comm.bapi.model.payepi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The app that asks for the adhesion.
 */
data class EpiAdhesionAppInformationsBapi @JsonCreator constructor(
    @JsonProperty("appId") val appId: String? = null,
    @JsonProperty("appOS") val appOS: String? = null
)
