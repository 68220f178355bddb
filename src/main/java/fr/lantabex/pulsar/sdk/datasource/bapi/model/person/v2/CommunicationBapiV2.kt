package fr.lantabex.pulsar.sdk.datasource.bapi.model.person.v2

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * L'élément JSON communication
 */
data class CommunicationBapiV2(
    @JsonProperty("phoneNumber") val phoneNumber: String? = "",
    @JsonProperty("email") val email: String? = "",
    @JsonProperty("postalAddress") val postalAddress: PostalAddressBapiV2? = null
)
