/*
 * Carries a device's latitude, longitude and optional town, read from JSON.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.trusteddevice.connection

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The coordinates are non-nullable doubles; only town may be null or be omitted by Kotlin callers.
 */
data class DeviceLocationBapi @JsonCreator constructor(
    @JsonProperty("latitude")
    val latitude: Double,
    @JsonProperty("longitude")
    val longitude: Double,
    @JsonProperty("town")
    val town: String? = null
)
