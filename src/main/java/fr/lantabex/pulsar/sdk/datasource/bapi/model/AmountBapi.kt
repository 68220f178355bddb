package fr.lantabex.pulsar.sdk.datasource.bapi.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Bapi mapping for amount
 *
 * @property value the value of the amount
 * @property currencyCode the currency code of the amount
 */
class AmountBapi @JsonCreator constructor(
    @JsonProperty("value")
    val value: Double? = null,
    @JsonProperty("currencyCode")
    val currencyCode: String? = null
)
