/*
 * Maps contact details from JSON (a phone number, an email and a nested postal address) as a HAL
 * single resource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * All three fields default to null, so any contact channel may be missing.
 */
data class CommunicationBapi @JsonCreator constructor(
    @JsonProperty("phoneNumber")
    val phoneNumber: String? = null,
    @JsonProperty("email")
    val email: String? = null,
    @JsonProperty("postalAddress")
    val postalAddress: PostalAddressBapi? = null
) : HalSingleResource()
