/*
 * Holds a contract's identity as read from JSON: its banking client, status, product, lifecycle
 * dates and balance. Jackson builds it only through the annotated constructor, matching each
 * parameter to the key named in its annotation, and every field is nullable. Dates stay raw
 * strings, so callers do any parsing.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.contract

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

/**
 * As a data class, equality, hashing and copy cover all twelve fields.
 */
data class ContractIdentityBapi @JsonCreator constructor(
    @JsonProperty("bankingClientId")
    val bankingClientId: IdBapi?,
    @JsonProperty("bankingClientLabel")
    val bankingClientLabel: String?,
    @JsonProperty("status")
    val status: ShortTypologyBapi?,
    @JsonProperty("statusDate")
    val statusDate: String?,
    @JsonProperty("productId")
    val productId: IdBapi?,
    @JsonProperty("productShortLabel")
    val productShortLabel: String?,
    @JsonProperty("productLabel")
    val productLabel: String?,
    @JsonProperty("subscriptionDate")
    val subscriptionDate: String?,
    @JsonProperty("effectiveDate")
    val effectiveDate: String?,
    @JsonProperty("terminationDate")
    val terminationDate: String?,
    @JsonProperty("closingDate")
    val closingDate: String?,
    @JsonProperty("balance")
    val balance: AmountBapi?
)
