/*
 * Holds one contract's synthesis view as read from JSON. Jackson builds it through the annotated
 * constructor, matching each parameter to the key named in its @JsonProperty, and the class itself
 * does no validation or conversion.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.contract

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

/**
 * Parameters typed without ? are expected to be present and non-null in the input, while the
 * nullable ones may be null or omitted; dates stay as unparsed strings. The JSON keys
 * productFamilyPFM and subProductFamilyPFM land in productFamily and subProductFamily. Because
 * augmentedCards is an Array, the generated equals and hashCode compare it by reference, so two
 * instances with equal card contents but different arrays are not equal.
 */
data class AugmentedSynthesisViewIdentityBapi @JsonCreator constructor(
    @JsonProperty("customerReference")
    val customerReference: String,
    @JsonProperty("status")
    val status: ShortTypologyBapi,
    @JsonProperty("statusDate")
    val statusDate: String?,
    @JsonProperty("balance")
    val balance: AmountBapi?,
    @JsonProperty("upcomingTransactionsTotalAmount")
    val upcomingTransactionsTotalAmount: AmountBapi?,
    @JsonProperty("contractLabel")
    val contractLabel: String,
    @JsonProperty("bankingClientId")
    val bankingClientId: IdBapi,
    @JsonProperty("bankingClientLabel")
    val bankingClientLabel: String,
    @JsonProperty("holderIndicator")
    val holderIndicator: Boolean?,
    @JsonProperty("productLabel")
    val productLabel: String,
    @JsonProperty("bankingInstitutionLabel")
    val bankingInstitutionLabel: String,
    @JsonProperty("aggregationDate")
    val aggregationDate: String?,
    @JsonProperty("pfmExcludedIndicator")
    val pfmExcludedIndicator: Boolean?,
    @JsonProperty("internalIndicator")
    val internalIndicator: Boolean,
    @JsonProperty("relationContext")
    val relationContext: ShortTypologyBapi?,
    @JsonProperty("entityCode")
    val entityCode: String,
    @JsonProperty("outstandingCardsTotalAmount")
    val outstandingCardsTotalAmount: AmountBapi?,
    @JsonProperty("augmentedCards")
    val augmentedCards: Array<AugmentedCardBapi>?,
    @JsonProperty("bic")
    val bic: String?,
    @JsonProperty("productFamilyPFM")
    val productFamily: ShortTypologyBapi?,
    @JsonProperty("subProductFamilyPFM")
    val subProductFamily: ShortTypologyBapi?,
    @JsonProperty("authorizedOverdraft")
    val authorizedOverdraft: AmountBapi?,
    @JsonProperty("subscriptionDate")
    val subscriptionDate: String?,
    @JsonProperty("producerContractId")
    val producerContractId: String? = null,
)
