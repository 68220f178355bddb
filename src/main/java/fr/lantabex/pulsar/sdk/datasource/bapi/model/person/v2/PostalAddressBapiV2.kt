package fr.lantabex.pulsar.sdk.datasource.bapi.model.person.v2

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.AddressIdentificationBapi

/**
 * L'élément JSON postalAddress
 */
data class PostalAddressBapiV2(
    @JsonProperty("addressIdentification") val addressIdentification: AddressIdentificationBapi? = null
)
