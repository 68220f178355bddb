/*
 * One key/value pair, read from the clef and valeur fields of a parameter response.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.wsexterne

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The empty-string defaults apply only when no value is passed, and both properties can still hold
 * null.
 */
open class GetParamsAttributeResult @JsonCreator constructor(
    @param:JsonProperty("clef") @get:JsonProperty("clef") val key: String? = "",
    @param:JsonProperty("valeur") @get:JsonProperty("valeur") val value: String? = ""
)
