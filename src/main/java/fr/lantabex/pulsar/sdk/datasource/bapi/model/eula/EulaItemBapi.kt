/*
 * Holds one section of text decoded from JSON, where the "header" key fills title and "content"
 * fills content.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.eula

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class EulaItemBapi @JsonCreator constructor(
    @JsonProperty("header")
    val title: String,
    @JsonProperty("content")
    val content: String,
)
