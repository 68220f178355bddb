/*
 * HalSingleResource subclass holding a person's postal addresses as AddressIdentificationBapi
 * entries.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonAlias
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * JsonAlias lets Jackson fill postalAddress from either a postalAddress or an items key, and the
 * list defaults to null.
 */
data class PersonPostalAddressBapi @JsonCreator constructor(
        @JsonAlias("items")
        @JsonProperty("postalAddress")
        val postalAddress: List<AddressIdentificationBapi>? = null
) : HalSingleResource()
