/*
 * Carries a merchant's postal address and coordinates, which Jackson fills from the named JSON
 * keys through the annotated constructor.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.merchant

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is nullable, so a missing key gives null; latitude and longitude stay strings, so
 * callers must parse them.
 */
data class AddressMeniga @JsonCreator constructor(
    @JsonProperty("streetLine1") val streetLine1: String?,
    @JsonProperty("streetLine2") val streetLine2: String?,
    @JsonProperty("city") val city: String?,
    @JsonProperty("postalCode") val postalCode: String?,
    @JsonProperty("country") val country: String?,
    @JsonProperty("countryCode") val countryCode: String?,
    @JsonProperty("latitude") val latitude: String?,
    @JsonProperty("longitude") val longitude: String?
)
