package fr.lantabex.pulsar.sdk.datasource.bapi.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Long typology mapping for BAPI
 *
 * @property code the code of the typology
 * @property shortLabel the short label of the typology
 * @property label the full label of the typology
 */
data class LongTypologyBapi @JsonCreator constructor(
    @JsonProperty("code")
    val code: String,
    @JsonProperty("shortLabel")
    val shortLabel: String,
    @JsonProperty("label")
    val label: String? = null
)
