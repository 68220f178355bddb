/*
 * Holds a location read from JSON, with locality and a long-typology country as optional extras.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.trusteddevice.connection

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.LongTypologyBapi

/**
 * Unlike the device location, longitude comes first in this constructor, which matters for
 * positional calls.
 */
data class LocationBapi @JsonCreator constructor(
    @JsonProperty("longitude")
    val longitude: Double,
    @JsonProperty("latitude")
    val latitude: Double,
    @JsonProperty("locality")
    val locality: String? = null,
    @JsonProperty("country")
    val country: LongTypologyBapi? = null
)
