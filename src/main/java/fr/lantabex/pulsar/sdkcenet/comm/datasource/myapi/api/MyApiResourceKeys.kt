package fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.api

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/** A page of the digital box's documents, per search. */
data class DocumentListResourceKey(
    val recoveryKey: String?,
    val startDate: String?,
    val endDate: String?,
    val documentType: String?,
    val documentLabel: String?
) : CachedResourceKey

/** The download link of a document. */
data class DocumentDownloadResourceKey(val documentId: String, val documentLabel: String) : CachedResourceKey

/** The digital box's eligibility. */
enum class DigitalBoxKeys : CachedResourceKey {
    ELIGIBILITY
}

/** The execution date of an order type. */
data class EdiParameterExecutionDate(val orderType: String) : CachedResourceKey

/** The parameter categories. */
enum class EdiParameterCategory : CachedResourceKey {
    CATEGORY_LIST
}

/** A transaction read by its id. */
data class MyTransactionItem(val transactionId: String) : CachedResourceKey
