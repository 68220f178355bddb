/*
 * Describes an account's visible details as JSON: bank codes, RIB, account type, relation context
 * and status, labels, balance and dates.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.account

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

/**
 * String fields default to an empty string and nested objects to null, so an absent string and an
 * empty one look the same; dates stay raw strings with no parsing.
 */
data class AccountIdentityBapi(
    @JsonProperty(value = "bic") val bic: String? = "",
    @JsonProperty(value = "iban") val iban: String? = "",
    @JsonProperty(value = "rib") val rib: RibBapi? = null,
    @JsonProperty(value = "accountType") val accountType: ShortTypologyBapi? = null,
    @JsonProperty(value = "relationContext") val relationContext: ShortTypologyBapi? = null,
    @JsonProperty(value = "accountStatus") val accountStatus: ShortTypologyBapi? = null,
    @JsonProperty(value = "label") val label: String? = "",
    @JsonProperty(value = "productLabel") val productLabel: String? = "",
    @JsonProperty(value = "balance") val balance: AmountBapi? = null,
    @JsonProperty(value = "creationDate") val creationDate: String? = "",
    @JsonProperty(value = "accountStatusDate") val accountStatusDate: String? = ""
)
