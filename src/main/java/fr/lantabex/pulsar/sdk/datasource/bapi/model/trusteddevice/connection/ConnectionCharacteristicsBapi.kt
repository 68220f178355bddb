package fr.lantabex.pulsar.sdk.datasource.bapi.model.trusteddevice.connection

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each nested JSON object binds into its own Bapi type: operating system, location and device
 * information, all passed through this Jackson constructor.
 */
data class ConnectionCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("operatingSystem") val operatingSystem: OperatingSystemBapi,
    @JsonProperty("location") val location: LocationBapi,
    @JsonProperty("deviceInformations") val deviceInformations: DeviceInformationsBapi
)
