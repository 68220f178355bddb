/*
 * HalSingleResource subclass listing a person's media entries under the JSON key media.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * The list is nullable and defaults to null, so callers must handle null as well as an empty list.
 */
data class PersonMediasBapi @JsonCreator constructor(
        @JsonProperty("media") val media: List<MediaBapi>? = null
) : HalSingleResource()
