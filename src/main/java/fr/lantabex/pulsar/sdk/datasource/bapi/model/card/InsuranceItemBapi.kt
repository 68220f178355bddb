/*
 * Jackson model of one insurance entry, holding a list of codes, text content and a link, all
 * non-null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class InsuranceItemBapi @JsonCreator constructor(
        @JsonProperty("codes") val codes: List<String>,
        @JsonProperty("content") val content: String,
        @JsonProperty("link") val link: String
)
