/*
 * Builds the settings entries from the person use case and pushes them to the view on start. It
 * also handles the radio callback by writing the selection back to the use case before closing the
 * view.
 */
package fr.lantabex.pulsar.edocumentsred.ui.contracts.settings

import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.domain.EdocumentsPersonUseCase
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson
import fr.lantabex.pulsar.edocumentsred.ui.contracts.settings.adapters.ContractsSettingsEntry
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class ContractsSettingsPresenter(
        scheduler: SchedulerProvider,
        private val tagManager: TagManager,
        private val personUseCase: EdocumentsPersonUseCase
) : AbstractPresenter<ContractsSettingsContract.View>(scheduler), ContractsSettingsContract.Presenter {

    /**
     * A getter, so each access re-reads the use case's current person group rather than caching
     * it.
     */
    private val persons get() = personUseCase.personGroup.persons

    override fun updateSelectedPersonAndExitSettings(selectedPerson: EdocumentsPerson) {
        // Stored before finishing so the selection is already saved when the screen closes.
        personUseCase.selectedPerson = selectedPerson
        view.finishWithResult()
    }

    override fun start() {
        // Records the page view before the rows are shown.
        tagManager.trackPage("eDocuments_application_Pageload_edocuments:titulairedescontrats")
        view.showItemAdapters(
                listOf(
                        ContractsSettingsEntry.SectionWithSubTitle(
                                stringFactoryOf(R.string.c0)
                        ),
                        ContractsSettingsEntry.PersonRadioGroup(
                                persons,
                                persons.indexOfFirst { it.id == personUseCase.selectedPerson.id }
                        )
                )
        )
    }
}
