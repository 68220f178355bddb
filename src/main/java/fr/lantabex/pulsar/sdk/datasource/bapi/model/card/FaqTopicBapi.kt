/*
 * Jackson model of one FAQ topic, made of a section key, a title, content and an optional child.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The section_key name is set on the getter as well, so serialisation writes the underscore key
 * instead of sectionKey; only child may be null.
 */
class FaqTopicBapi @JsonCreator constructor(
        @JsonProperty("section_key") @get:JsonProperty("section_key") val sectionKey: String = "",
        @JsonProperty("title") val title: String,
        @JsonProperty("content") val content: String,
        @JsonProperty("child") val child: String?
)
