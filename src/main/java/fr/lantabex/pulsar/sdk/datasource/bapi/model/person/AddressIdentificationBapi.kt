/*
 * Wraps an optional PostalAddressBapi under the addressIdentification key, defaulting to null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonProperty

data class AddressIdentificationBapi (
    @JsonProperty("addressIdentification")
    val addressIdentification: PostalAddressBapi? = null
)
