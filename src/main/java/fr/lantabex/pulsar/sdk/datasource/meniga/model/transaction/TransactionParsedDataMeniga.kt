/*
 * Holds the parsed details of a transaction as Jackson reads them from JSON, with one constructor
 * parameter per property name. Every field is nullable and defaults to null, so an absent property
 * leaves its field null instead of failing.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only transactionTypeCode is numeric. Dates, chargesAmount and the other codes stay raw strings,
 * so any parsing or arithmetic on them falls to the caller.
 */
data class TransactionParsedDataMeniga @JsonCreator constructor(
    @JsonProperty("transactionTypeCode")
    val transactionTypeCode: Int? = null,
    @JsonProperty("transactionSubtypeCode")
    val transactionSubtypeCode: String? = null,
    @JsonProperty("accountingDate")
    val accountingDate: String? = null,
    @JsonProperty("cardId")
    val cardId: String? = null,
    @JsonProperty("instructionId")
    val instructionId: String? = null,
    @JsonProperty("transactionReference")
    val transactionReference: String? = null,
    @JsonProperty("transactionGranularityCode")
    val transactionGranularityCode: String? = null,
    @JsonProperty("label2")
    val label2: String? = null,
    @JsonProperty("label3")
    val label3: String? = null,
    @JsonProperty("chargesAmount")
    val chargesAmount: String? = null,
    @JsonProperty("counterpartyLabel")
    val counterpartyLabel: String? = null,
    @JsonProperty("chequeNumber")
    val chequeNumber: String? = null,
    @JsonProperty("counterpartyLabelAccountReference")
    val counterpartyLabelAccountReference: String? = null,
    @JsonProperty("originalText")
    val originalText: String? = null
)
