/*
 * HalSingleResource subclass giving a person's status as a code and a label.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Both strings default to empty rather than null, so a status built without arguments reads as
 * blank values.
 */
data class PersonStatusBapi @JsonCreator constructor(
        @JsonProperty("code")
        val code: String = "",

        @JsonProperty("label")
        val label: String = ""
) : HalSingleResource()
