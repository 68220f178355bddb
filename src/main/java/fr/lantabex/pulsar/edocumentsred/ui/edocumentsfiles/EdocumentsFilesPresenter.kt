/*
 * Drives the e-documents files screen by chaining requests: start loads the persons, then the
 * categories, then the selected person's document list, each step only after the previous one
 * succeeds. Every request goes through execute with a success callback and an error callback, and
 * the error path calls handleError and hides the loader. The selected universe and the first year
 * returned with the categories are kept as mutable state. Later filter changes read that state to
 * build each list request. A downloaded document is written to a file from its fileData and then
 * opened or shared by the view.
 */
package fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles

import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.configuration.buildDocumentPath
import fr.lantabex.pulsar.edocumentsred.domain.EdocumentsPersonUseCase
import fr.lantabex.pulsar.edocumentsred.domain.buildInformationAdapters
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentInformation
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsOpeningType
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsUniverse
import fr.lantabex.pulsar.edocumentsred.domain.model.PersonGroup
import fr.lantabex.pulsar.edocumentsred.domain.repository.EdocumentsFilesRepositoryImpl
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringRes
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.EdocumentInformationListRequest
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed
import fr.lantabex.pulsar.sdkred.utils.saveBase64File
import java.io.File
import timber.log.Timber

internal abstract class EdocumentsFilesPresenter(
    scheduler: SchedulerProvider,
    private val tagManager: TagManager,
    private val repository: EdocumentsFilesRepositoryImpl,
    private val hasInsurancesUniverse: Boolean,
    @DrawableRes private val edocumentInformationTileIcon: Int,
    private val personUseCase: EdocumentsPersonUseCase
) : AbstractPresenterRed<EdocumentsFilesContract.View>(scheduler),
    EdocumentsFilesContract.Presenter {
    /**
     * Always the first filter entry; its shouldDisplayYears is false, which hides the year filter
     * and reset button, and selecting it sends no year.
     */
    private val allUniverse = EdocumentsUniverse(
        label = stringRes(R.string.edocuments_universe_all),
        shouldDisplayYears = false
    )
    /**
     * isWebUniverse makes selecting it show the unavailable message instead of fetching; it is
     * offered only when hasInsurancesUniverse is true.
     */
    private val insurancesUniverse = EdocumentsUniverse(
        label = stringRes(R.string.edocuments_universe_insurances),
        shouldDisplayYears = false,
        isWebUniverse = true
    )
    /**
     * Its subjectsIds go into every list request; it is reset to allUniverse on an activity result
     * of 100.
     */
    private var selectedUniverse: EdocumentsUniverse = allUniverse
    /**
     * Stays null until fetchCategories succeeds, and remains null if the year list is empty.
     */
    private var defaultYear: String? = null
    
    /**
     * Read from the use case on each access, so it reflects the latest setPersons call.
     */
    private val personGroup: PersonGroup
        get() = personUseCase.personGroup
    
    private val person: EdocumentsPerson
        get() = personUseCase.selectedPerson
    
    // Business logic: fetch documents
    private fun fetchEdocumentInformationList(
        selectedYear: String? = null,
        shouldDisplayLoader: Boolean = false
    ) {
        // If the selected person has no id, no request is made.
        person.id?.let { id ->
            if (shouldDisplayLoader) view.showLoader()
            // On success the items are applied first, then the list visibility, then the loader is
            // hidden.
            execute(
                repository.getEdocumentInformationList(
                    EdocumentInformationListRequest(
                        personId = id,
                        year = selectedYear,
                        subjectIds = selectedUniverse.subjectsIds
                    )
                ),
                { edocumentInformationList ->
                    handleEdocumentInformationList(edocumentInformationList)
                    view.setEdocumentListVisible(edocumentInformationList.isNotEmpty())
                    view.hideLoader()
                }, { errorBase ->
                    handleError(errorBase)
                    view.hideLoader()
                })
        }
    }

    // Helper: build universe filters
    private fun buildUniverseFilters(
        universeList: List<EdocumentsUniverse>
    ): List<EdocumentsUniverse?> = listOf(
        allUniverse,
        *universeList.toTypedArray(),
        insurancesUniverse.takeIf { hasInsurancesUniverse }
    )
    
    // Helper: handle edocument list display
    private fun handleEdocumentInformationList(edocumentInformationList: List<EdocumentInformation>) {
        // An empty result shows the empty state and leaves the current items untouched.
        if (edocumentInformationList.isEmpty()) {
            view.showEmptyState()
        } else {
            // Each built adapter gets a callback that forwards its information to
            // view.addEdocumentInformation.
            val edocumentItems = buildInformationAdapters(
                edocumentInformationList,
                edocumentInformationTileIcon
            ) { edocumentInformation -> 
                view.addEdocumentInformation(edocumentInformation)
            }
            view.setEdocumentItems(edocumentItems)
        }
    }
    
    // Helper: update reset state
    private fun updateResetState() {
        // The button visibility and the message both follow shouldDisplayYears; the message is
        // shown only when it is true.
        view.setResetButtonVisible(selectedUniverse.shouldDisplayYears)
        if (selectedUniverse.shouldDisplayYears) {
            view.showResetMessage()
        }
    }
    
    // Helper: save file and open/share
    private fun saveFile(
        absoluteFilePath: String, 
        fileData: String, 
        openingType: EdocumentsOpeningType
    ) {
        val file = File(absoluteFilePath)
        // A save failure is logged and an error is shown on the view.
        execute(file.saveBase64File(fileData), {
            // Only READ_FILE and SHARE_FILE act on the saved file; any other opening type saves
            // the file and stops there.
            when (openingType) {
                EdocumentsOpeningType.READ_FILE -> view.openFile(file = file)
                EdocumentsOpeningType.SHARE_FILE -> view.shareFile(file = file)
                else -> { /* No operation */ }
            }
        }, { error ->
            Timber.d(error)
            view.showError()
        })
    }

    override fun onActivityResult(resultCode: Int) {
        // The reset runs only for this exact code.
        if (resultCode == 100) {
            // Reset before fetching, so the request uses allUniverse's subjects and no year.
            selectedUniverse = allUniverse
            with(view) {
                showLoader()
                setPersonName(person.fullName)
                clearSelectedUniverse()
                clearSearchState()
                clearSelectedYear()
                setResetButtonVisible(false)
                // This resolves to the presenter's own method, not the view's; the loader was
                // already shown above, so no loader flag is passed.
                fetchEdocumentInformationList()
            }
        }
    }

    /**
     * Runs after persons load: it stores the first year as defaultYear, fills the filters, then
     * loads the list for the current universe with no year.
     */
    fun fetchCategories() {
        execute(repository.getCategories(), { edocumentCategories ->
            val universeList: List<EdocumentsUniverse?> =
                buildUniverseFilters(edocumentCategories.universes)
            defaultYear = edocumentCategories.years.firstOrNull()
            view.setFilterValues(universeList, edocumentCategories.years)
            fetchEdocumentInformationList()
        }, { errorBase ->
            handleError(errorBase)
            view.hideLoader()
        })
    }

    /**
     * Entry point of the load chain; the loader shown here is hidden only when the later list
     * fetch finishes or a step fails.
     */
    fun fetchPersons() {
        view.showLoader()
        execute(repository.getPersons(), { persons ->
            if (persons.isEmpty()) {
                view.showError()
                view.hideLoader()
            } else {
                personUseCase.setPersons(persons)
                // The first person of the group becomes the selection whose id every list request
                // uses.
                personUseCase.selectedPerson = personGroup.firstPerson
                view.setPersonName(person.fullName)
                fetchCategories()
            }
        }, { errorBase ->
            handleError(errorBase)
            view.hideLoader()
        })
    }

    override fun onYearSelected(year: String, tagRule: String) {
        tagManager.sendTag(
            tagRule,
            Pair("filtreSelectionne", year)
        )
        view.clearSearchState()
        // Fetches that year combined with the current universe's subjects.
        fetchEdocumentInformationList(year, shouldDisplayLoader = true)
    }

    override fun onInfoClicked() {
        view.showInfo()
    }

    override fun onUniverseSelected(
        universe: EdocumentsUniverse,
        universeLabel: String,
        tagRule: String
    ) {
        // Assigned first so that updateResetState and the fetch below both see the new universe.
        selectedUniverse = universe
        tagManager.sendTag(
            tagRule,
            Pair("filtreSelectionne", universeLabel)
        )
        view.clearSearchState()
        updateResetState()
        // A web universe triggers no fetch and leaves the year filter visibility as it was.
        if (selectedUniverse.isWebUniverse) {
            view.showInsurancesUnavailable()
        } else {
            view.setYearFilterVisible(selectedUniverse.shouldDisplayYears)
            // allUniverse fetches without a year; any other universe uses defaultYear, so if the
            // categories returned years starting with Y, a category fetches year Y.
            val selectedYear: String? = if (selectedUniverse == allUniverse) {
                null
            } else {
                defaultYear
            }
            fetchEdocumentInformationList(selectedYear, shouldDisplayLoader = true)
        }
    }

    override fun openEdocumentFile(
        edocumentInformation: EdocumentInformation,
        directory: File,
        openingType: EdocumentsOpeningType
    ) {
        // The target directory is created if missing, and the loader is hidden before the file is
        // saved.
        execute(repository.getEdocument(edocumentInformation), { edocument ->
            if (!directory.exists()) {
                directory.mkdirs()
            }
            view.hideLoader()
            // The path comes from buildDocumentPath under the given directory, and the file
            // content comes from edocument.fileData.
            val absoluteFilePath = edocument.buildDocumentPath(directory)
            saveFile(absoluteFilePath, edocument.fileData, openingType)
        }, { errorBase ->
            handleError(errorBase)
            view.hideLoader()
        })
    }

    /**
     * Starting the presenter kicks off the persons → categories → list chain.
     */
    override fun start() {
        fetchPersons()
    }
}
