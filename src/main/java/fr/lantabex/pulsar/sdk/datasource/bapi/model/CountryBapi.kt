package fr.lantabex.pulsar.sdk.datasource.bapi.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Country BAPI
 *
 * @property code the country code
 * @property label the country label
 */
class CountryBapi @JsonCreator constructor(
    @JsonProperty("code")
    val code: String = "",
    @JsonProperty("label")
    val label: String? = ""
)
