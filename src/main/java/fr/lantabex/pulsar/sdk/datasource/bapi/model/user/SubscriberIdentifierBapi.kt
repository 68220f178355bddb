/*
 * Binds the JSON keys entityCode, personId and typeCode to three string properties of a HAL single
 * resource, each defaulting to an empty string.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.user

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class SubscriberIdentifierBapi @JsonCreator constructor(
    @JsonProperty("entityCode")
    val codeEtab: String = "",
    @JsonProperty("personId")
    val personId: String = "",
    @JsonProperty("typeCode")
    val typeCode: String = ""
):HalSingleResource()
