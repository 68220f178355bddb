/*
 * Serves digital box operations, reading the box id from the stored customer synthesis view and
 * holding the current document filter. Each call reads the id anew, and when it is null the call
 * returns a failed Single with IllegalStateException and never reaches the repository. Before each
 * page request the filter's dates become API date strings and its type and label become codes. The
 * default filter spans one year back from today, with no type or label.
 */
package fr.lantabex.pulsar.digitalbox.domain.usecase

import fr.lantabex.pulsar.digitalbox.datasource.repository.DigitalBoxRepository
import fr.lantabex.pulsar.digitalbox.ui.filterdocumentlist.DigitalBoxFilter
import fr.lantabex.pulsar.sdk.domain.repository.customer.CustomerSynthesisPreferencesWrapper
import fr.lantabex.pulsar.sdk.utils.date.DateManager
import fr.lantabex.pulsar.sdk.utils.date.toApiDateString
import fr.lantabex.pulsar.sdk.utils.pagination.paginate
import io.reactivex.rxjava3.core.Single

class DigitalBoxUseCase(
    private val digitalBoxRepository: DigitalBoxRepository,
    private val customerSynthesisPreferences: CustomerSynthesisPreferencesWrapper,
    private val dateManager: DateManager
) {
    var filter: DigitalBoxFilter = createDefaultFilter()

    fun getDocumentClassifications() = digitalBoxRepository.getDocumentClassifications()

    /**
     * The block runs with the page number given by paginate and reads filter at that moment, so a
     * filter change between pages affects later requests.
     */
    fun getDocumentList(pageSize: Int, pageToLoad: Int) = paginate(pageToLoad) { page ->
        val coreId = getDigitalBoxId()
        coreId?.let { id ->
            val dateFilterFrom = filter.startDate?.toApiDateString()
            val dateFilterTo = filter.endDate?.toApiDateString()
            val docTypeFilter = filter.documentType?.code
            val docLabelFilter = filter.documentLabel?.code
            digitalBoxRepository.getDocumentList(id, page, pageSize, dateFilterFrom, dateFilterTo, docTypeFilter, docLabelFilter)
        } ?: Single.error(IllegalStateException("Digital Box Id inconnue"))
    }

    fun getDocumentUrl(documentId: String, documentLabel: String) =
        getDigitalBoxId()?.let { id ->
            digitalBoxRepository.getDocumentUrl(id, documentId, documentLabel)
        } ?: Single.error(unknownDigitalBoxIdError())

    fun getEligibility() =
        getDigitalBoxId()?.let { id ->
            digitalBoxRepository.getEligibility(id)
        } ?: Single.error(unknownDigitalBoxIdError())

    /**
     * Rebuilt from the current date on each call: on a day D it spans D minus one year to D.
     */
    fun createDefaultFilter() =
        DigitalBoxFilter(
            getOneYearAgo(), getToday(), null, null
        )

    /**
     * Compares against a freshly built default, so the result depends on DigitalBoxFilter equality
     * and on today's date.
     */
    fun isFilterModified() = filter != createDefaultFilter()

    fun resetFilter() {
        filter = createDefaultFilter()
    }

    /**
     * Any null link in the chain from the synthesis view to coreId gives null.
     */
    private fun getDigitalBoxId() =
        customerSynthesisPreferences.getCustomerSynthesisView()?.identification?.customerSynthesisViewId?.coreId

    private fun getToday() = dateManager.currentDateProvider()

    private fun getOneYearAgo() = dateManager.currentDateProvider().minusYears(1L)

    private fun unknownDigitalBoxIdError() = IllegalStateException("Digital Box Id inconnue")

    companion object
}
