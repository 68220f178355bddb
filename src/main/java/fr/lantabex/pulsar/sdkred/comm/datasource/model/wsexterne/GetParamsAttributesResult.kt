/*
 * The Resultat payload of a parameter response: a Code and the ListeAttributs list of key/value
 * pairs.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.wsexterne

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

open class GetParamsAttributesResult @JsonCreator constructor(
    @param:JsonProperty("Code") @get:JsonProperty("Code") val code: String? = "",
    @param:JsonProperty("ListeAttributs") @get:JsonProperty("ListeAttributs") val attributes: List<GetParamsAttributeResult> = mutableListOf()
)
