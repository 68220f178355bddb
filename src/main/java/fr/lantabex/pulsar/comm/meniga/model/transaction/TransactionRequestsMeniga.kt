/*
 * Request bodies for the Meniga service, serialised by Jackson under the names in each
 * @JsonProperty. A series request pairs one overall transaction filter with a list of selectors,
 * and each selector wraps its own filter. The small one-field classes carry a comment, a new date
 * or a flag for a transaction.
 */
package fr.lantabex.pulsar.comm.meniga.model.transaction

import com.fasterxml.jackson.annotation.JsonProperty

/** The transactions a series counts: a period, categories or income labels. */
data class TransactionFilterMeniga(
    @JsonProperty("periodFrom") val periodFrom: String? = null,
    @JsonProperty("periodTo") val periodTo: String? = null,
    @JsonProperty("categoryIds") val categoryIds: List<Int>? = null,
    @JsonProperty("incomeLabels") val incomeLabels: List<String>? = null
)

data class TransactionSeriesSelectorMeniga(@JsonProperty("filter") val filter: TransactionFilterMeniga)

data class TransactionSeriesOptionsMeniga(@JsonProperty("includeTransactionIds") val includeTransactionIds: Boolean = false)

/**
 * options defaults to null. Every field of TransactionFilterMeniga also defaults to null, so a
 * filter built with no arguments sets no criterion.
 */
data class TransactionSeriesRequestMeniga(
    @JsonProperty("transactionFilter") val transactionFilter: TransactionFilterMeniga,
    @JsonProperty("seriesSelectors") val seriesSelectors: List<TransactionSeriesSelectorMeniga>,
    @JsonProperty("options") val options: TransactionSeriesOptionsMeniga? = null
)

data class CommentValueMeniga(@JsonProperty("comment") val comment: String)

data class TransactionUpdateDateModel(@JsonProperty("date") val date: String)

data class TransactionUpdateFlagModel(@JsonProperty("isFlagged") val isFlagged: Boolean)
