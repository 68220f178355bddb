/*
 * HalSingleResource subclass carrying a person's id and entityCode, filled by Jackson through the
 * annotated constructor.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Both fields default to empty strings, not null, when the constructor is called without
 * arguments.
 */
data class PersonIdBapi @JsonCreator constructor(
        @JsonProperty("id")
        val id: String = "",

        @JsonProperty("entityCode")
        val entityCode: String = ""
) : HalSingleResource()
