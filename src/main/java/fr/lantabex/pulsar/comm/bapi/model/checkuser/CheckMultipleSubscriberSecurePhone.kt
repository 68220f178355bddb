/*
 * Secured phone number split into a country code and a value, both kept as strings and null when
 * absent.
 */
package fr.lantabex.pulsar.comm.bapi.model.checkuser

import com.fasterxml.jackson.annotation.JsonProperty

data class CheckMultipleSubscriberSecurePhone(
    @JsonProperty("phoneCountryCode")
    @get:JsonProperty("phoneCountryCode")
    val phoneCountryCode: String? = null,
    @JsonProperty("value")
    @get:JsonProperty("value")
    val value: String? = null
)
