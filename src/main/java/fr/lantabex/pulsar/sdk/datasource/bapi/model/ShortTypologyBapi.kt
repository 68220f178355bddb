package fr.lantabex.pulsar.sdk.datasource.bapi.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Short typology mapping for BAPI
 *
 * @property code the code of the typology
 * @property label the label of the typology
 */
data class ShortTypologyBapi @JsonCreator constructor(
    @JsonProperty("code")
    val code: String? = "",
    @JsonProperty("label")
    val label: String? = ""
)
