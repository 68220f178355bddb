/*
 * Holds one transaction read from JSON by Jackson and typed as a MenigaResource. The annotated
 * constructor maps each JSON key to a property. Every parameter is nullable and defaults to null,
 * so a missing key leaves its property null.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource
import java.util.Date

/**
 * Both date and dueDate are parsed from strings in year-month-dayThour:minute:second form, with no
 * zone or fraction, and are read as Europe/Paris local time. A string in any other layout is
 * rejected during deserialization.
 */
data class TransactionMeniga @JsonCreator constructor(
        @JsonProperty("id") val id: Int? = null,
        @JsonProperty("amount") val amount: Double? = null,
        @JsonProperty("accountId") val accountId: Int? = null,
        @JsonProperty("categoryId") val categoryId: Int? = null,
        @JsonProperty("date")
        @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Europe/Paris")
        val date: Date? = null,
        @JsonProperty("text") val text: String? = null,
        @JsonProperty("originalText") val originalText: String? = null,
        @JsonProperty("detectedCategories") val detectedCategories: List<TransactionCategoryScoreMeniga>? = null,
        @JsonProperty("currency") val currency: String? = null,
        @JsonProperty("merchantId") val merchantId: Int? = null,
        @JsonProperty("parsedData") val parsedData: TransactionParsedDataMeniga? = null,
        @JsonProperty("dueDate")
        @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Europe/Paris")
        val dueDate: Date? = null
) : MenigaResource
