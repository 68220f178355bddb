/*
 * Jackson builds each immutable suggestion through the annotated constructor, taking the text,
 * numeric id, value and type from the matching JSON keys; all four are nullable.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

data class SuggestionMeniga @JsonCreator constructor(
        @JsonProperty("text")
        val text: String?,
        @JsonProperty("id")
        val id: Int?,
        @JsonProperty("value")
        val value: String?,
        @JsonProperty("type")
        val type: String?
) : MenigaResource
