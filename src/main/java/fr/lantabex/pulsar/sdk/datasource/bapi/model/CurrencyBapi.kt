package fr.lantabex.pulsar.sdk.datasource.bapi.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Currency bapi
 *
 * @property code the currency code
 * @property label the currency associated label
 */
class CurrencyBapi @JsonCreator constructor(
    @JsonProperty("code")
    val code: String,
    @JsonProperty("label")
    val label: String? = null
)
