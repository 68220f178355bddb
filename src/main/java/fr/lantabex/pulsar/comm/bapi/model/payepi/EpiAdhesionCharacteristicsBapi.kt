package fr.lantabex.pulsar.comm.bapi.model.payepi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class EpiAdhesionCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("accountInformationsBapi") val accountInformationsBapi: EpiAdhesionAccountInformationsBapi? = null,
    @JsonProperty("appInfoBapi") val appInfoBapi: EpiAdhesionAppInformationsBapi? = null,
    @JsonProperty("deviceInfoBapi") val deviceInfoBapi: EpiAdhesionDeviceInformationsBapi? = null
)
