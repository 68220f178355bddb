/*
 * Carries a postal address as a HalSingleResource built through the @JsonCreator constructor:
 * location lines, postal code and countrylso2.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * All three properties are nullable yet default to empty values, so readers must treat null and
 * empty alike.
 */
data class AddressBapi @JsonCreator constructor(

    @JsonProperty("location")
    val location: List<String>? = emptyList(),

    @JsonProperty("postalCode")
    val postalCode: String? = "",

    @JsonProperty("countrylso2")
    val countrylso2: String? = "",
) : HalSingleResource()
