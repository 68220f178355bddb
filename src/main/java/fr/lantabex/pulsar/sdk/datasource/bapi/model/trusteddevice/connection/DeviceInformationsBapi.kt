/*
 * Describes one device, built by Jackson from JSON through the annotated constructor.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.trusteddevice.connection

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

/**
 * All four values are non-nullable; the channel and device types both reuse the short typology
 * model.
 */
data class DeviceInformationsBapi @JsonCreator constructor(
    @JsonProperty("technicalId")
    val technicalId: String,
    @JsonProperty("deviceLabel")
    val deviceLabel: String,
    @JsonProperty("channelType")
    val channelType: ShortTypologyBapi,
    @JsonProperty("deviceType")
    val deviceType: ShortTypologyBapi
)
