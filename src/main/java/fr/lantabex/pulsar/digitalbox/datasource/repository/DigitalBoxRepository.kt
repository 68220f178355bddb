/*
 * Fetches document classifications, a document URL, eligibility and paged document lists from two
 * APIs. Paging uses tokens: each response's next-page token is stored under the key of the
 * following page, so a page gets its start token only if the page before it was loaded with the
 * same box and dates.
 */
package fr.lantabex.pulsar.digitalbox.datasource.repository

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.api.DigitalBoxApi
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.api.PdcSettingApi

class DigitalBoxRepository(
    private val digitalBoxApi: DigitalBoxApi,
    private val digitalBoxSettingApi: PdcSettingApi,
    private val configuration: PulsarConfiguration
) {
    /**
     * Never cleared; document type and label are not part of the key.
     */
    private val pageTokens = mutableMapOf<DocumentIdToPage, String>()

    fun getDocumentClassifications() =
        digitalBoxSettingApi.getFilterSettings("${configuration.currentBank().bankCode}-EDOCPRO").map(documentClassificationsMapper)

    fun getDocumentList(
        digitalBoxId: String, pageToLoad: Int, pageSize: Int, startDate: String?, endDate: String?, documentType: String?,
        documentLabel: String?
    ) = DocumentIdToPage(
        digitalBoxId,
        pageToLoad,
        startDate, endDate
    ).let { identifier ->
        val startPageToken = pageTokens[identifier]

        digitalBoxApi.getDocuments(
            digitalBoxId, startPageToken, pageSize, startDate, endDate, documentType,
            documentLabel
        ).map { documents ->
            // Remember the token from which the next page starts
            documents.nextPageToken?.let {
                // Example: page 0 returning token T stores T under page 1, which the next call
                // with pageToLoad 1 reads.
                pageTokens[DocumentIdToPage(digitalBoxId, pageToLoad + 1, startDate, endDate)] = it
            }
            documents
        }
    }

    fun getDocumentUrl(digitalBoxId: String, documentId: String, documentLabel: String) =
        digitalBoxApi.getDocumentUrl(digitalBoxId, documentId, documentLabel)

    fun getEligibility(digitalBoxId: String) =
        digitalBoxApi.getEligibility(digitalBoxId).map(eligibilityMapper)

    companion object

    /**
     * A data class, so equality and hashing over all four fields make it usable as a map key.
     */
    data class DocumentIdToPage(
        private val digitalBoxId: String,
        private val pageToLoad: Int,
        private val startDate: String?,
        private val endDate: String?
    )
}
