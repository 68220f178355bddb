/*
 * Holds one dropdown option read from the capitalised JSON keys "Name" and "Value".
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both properties keep the capitalised key names as they are, and either may be null.
 */
data class DropdownDataMeniga @JsonCreator constructor(
    @JsonProperty("Name") val Name: String?,
    @JsonProperty("Value") val Value: String?
)
