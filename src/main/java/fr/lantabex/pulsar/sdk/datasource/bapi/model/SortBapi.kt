/*
 * Carries one sort rule as JSON: the attribute to sort by and a direction, both required strings.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class SortBapi @JsonCreator constructor(
    @JsonProperty(value = "attributeName") val attributeName: String,
    @JsonProperty(value = "direction") val direction: String
)
