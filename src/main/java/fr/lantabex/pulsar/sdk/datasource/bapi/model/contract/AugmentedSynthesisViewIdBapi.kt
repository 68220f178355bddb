/*
 * Holds the key of a synthesis view as read from JSON: id and identifierType are required, while
 * entityCode may be null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.contract

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class AugmentedSynthesisViewIdBapi @JsonCreator constructor(
        @JsonProperty("entityCode") val entityCode: String?,
        @JsonProperty("id") val id: String,
        @JsonProperty("identifierType") val identifierType: String
)
