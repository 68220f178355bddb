/*
 * Holds a legal situation as a code plus its label, built by Jackson from the JSON properties of
 * the same names.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Both fields default to an empty string rather than null.
 */
data class LegalSituationBapi @JsonCreator constructor(
    @param:JsonProperty("code")
    val code: String = "",
    @param:JsonProperty("label")
    val label: String = ""
) : HalSingleResource()
