/*
 * Holds four optional bank account fields read from or written to JSON.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.account

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each field defaults to an empty string, yet may still hold null because every type is nullable.
 */
data class RibBapi(
    @JsonProperty("bankCode") val bankCode: String? = "",
    @JsonProperty("counterCode") val counterCode: String? = "",
    @JsonProperty("accountNumber") val accountNumber: String? = "",
    @JsonProperty("ribKey") val ribKey: String? = "",
)
