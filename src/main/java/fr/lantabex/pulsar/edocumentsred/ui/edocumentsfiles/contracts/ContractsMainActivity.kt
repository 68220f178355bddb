/*
 * Adapts the shared eDocuments file screen to contracts by passing title, icon and analytics tag
 * constants to the base activity and injecting the contracts repository and person use case
 * through Koin. The person tile is never required, and info opens the contract settings. A change
 * in list visibility only re-evaluates the year filter. Opening a document logs a consult event
 * before the storage permission check.
 */
package fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.contracts

import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.domain.EdocumentsPersonUseCase
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentInformation
import fr.lantabex.pulsar.edocumentsred.domain.repository.ContractsWsBadRepository
import fr.lantabex.pulsar.edocumentsred.ui.controller.openContractsSettings
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.EdocumentsFilesActivity
import org.koin.android.ext.android.inject

internal class ContractsMainActivity : EdocumentsFilesActivity(
    personTileTitleRes = R.string.edocuments_contracts_title,
    titleRes = R.string.edocuments_contracts_toolbar_title,
    edocumentInformationTileIcon = R.drawable.ic_contracts,
    categoryTagRule = "eDocuments_application_Clickevent_edocuments:contrats_filtrercontrats",
    readEdocumentTagRule = "eDocuments_application_Clickevent_edocuments:contrats_consulter",
    pageLoadTagRule = "eDocuments_application_Pageload_edocument:contrats"
) {

    private val filtered = false

    override val repository: ContractsWsBadRepository by inject()
    override val personUseCase: EdocumentsPersonUseCase by inject()

    override val isPersonTileRequired: Boolean
        get() = filtered

    override fun showInfo() {
        openContractsSettings(activityResultLauncher)
    }

    override fun setEdocumentListVisible(hasEdocumentInformation: Boolean) {
        clearSelectedUniverse()
    }

    /**
     * Enables the year filter only for groups of several persons: two persons enable it, one or
     * none disable it.
     */
    override fun clearSelectedUniverse() {
        setYearFilterEnabled(
            personUseCase.personGroup.persons.size > 1
        )
    }

    override fun addEdocumentInformation(edocumentInformation: EdocumentInformation) {
        // Same tag string as the readEdocumentTagRule passed above.
        tagManager.trackEvent("eDocuments_application_Clickevent_edocuments:contrats_consulter")
        checkStoragePermission(this, edocumentInformation)
    }
}
