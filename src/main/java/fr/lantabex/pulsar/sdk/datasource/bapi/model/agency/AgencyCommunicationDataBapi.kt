/*
 * Jackson model for an agency's phone, email and map coordinates.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agency

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each field is nullable and defaults to null, so latitude can be set without longitude.
 */
data class AgencyCommunicationDataBapi(
    @JsonProperty("phoneNumber")
    val phoneNumber: String? = null,

    @JsonProperty("phoneNumberCode")
    val phoneNumberCode: String? = null,

    @JsonProperty("callPricing")
    val callPricing: String? = null,

    @JsonProperty("email")
    val email: String? = null,

    @JsonProperty("latitude")
    val latitude: Double? = null,

    @JsonProperty("longitude")
    val longitude: Double? = null
)
