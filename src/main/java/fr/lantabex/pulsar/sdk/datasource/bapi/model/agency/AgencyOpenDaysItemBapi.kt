/*
 * Holds one day of an agency's opening schedule as bound from JSON. Every field is nullable and
 * defaults to null, so a partial entry still builds.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agency

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

/**
 * openingTime and closingTime are kept as raw strings, and nothing here parses or checks their
 * format.
 */
data class AgencyOpenDaysItemBapi(
    @JsonProperty("dayType") val dayType: ShortTypologyBapi? = null,
    @JsonProperty("dayOpeningCode") val dayOpeningCode: ShortTypologyBapi? = null,
    @JsonProperty("openingTime") val openingTime: String? = null,
    @JsonProperty("closingTime") val closingTime: String? = null,
    @JsonProperty("appointmentOnlyIndicator") val appointmentOnlyIndicator: Boolean? = null,
    @JsonProperty("openIndicator") val openIndicator: Boolean? = null
)
