/*
 * Builds the selection list as a header, a switch for the first person, a second header, then a
 * switch for each subscribable other person. Toggling the first person's switch sets the submit
 * button and rebuilds the whole list with that state, so every other switch is recreated to match.
 * submit gathers the persons of checked, not yet subscribed switches from the last list shown. It
 * hands them to the use case, then opens terms.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.personstosubscribeselection

import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.domain.DocumentsPersonUseCase
import fr.lantabex.pulsar.edocumentsred.ui.documents.adapter.SubscriptionSwitchItemAdapter
import fr.lantabex.pulsar.edocumentsred.ui.documents.personstosubscribeselection.adapter.SectionItemAdapter
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter.SubscriptionStateEntry
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class PersonsToSubscribeSelectionPresenter(
    scheduler: SchedulerProvider,
    private val tagManager: TagManager,
    private val personUseCase: DocumentsPersonUseCase,
) : AbstractPresenterRed<PersonsToSubscribeSelectionContract.View>(scheduler),
    PersonsToSubscribeSelectionContract.Presenter {

    /**
     * Holds every row last shown, headers included; submit filters it down to the switch adapters.
     */
    private var selectedItems: List<ItemAdapter<*>> = emptyList()

    private val personGroup = personUseCase.personGroup

    private fun buildItems(isSubscriptionEnabled: Boolean): List<ItemAdapter<*>> = listOf(
        SectionItemAdapter(R.string.documents_persons_selection_holder_title),
        SubscriptionSwitchItemAdapter(personGroup.firstPerson.run {
            SubscriptionStateEntry(this, true, isSubscriptionEnabled) { _, enabled ->
                view.setSubmitEnabled(enabled)
                // New adapters replace the old ones, so any toggles made on other persons'
                // switches are lost.
                loadItems(enabled)
            }
        }),
        SectionItemAdapter(R.string.documents_persons_selection_others_title),
    ) + personGroup.subscribableOtherPersons.map { person ->
        SubscriptionSwitchItemAdapter(
            SubscriptionStateEntry(
                person = person,
                isEnabled = isSubscriptionEnabled,
                isInitiallyChecked = isSubscriptionEnabled || person.isSubscribed,
                isSubscriptionEnabled = isSubscriptionEnabled,
            )
        )
    }

    private fun loadItems(isSubscriptionEnabled: Boolean) {
        selectedItems = buildItems(isSubscriptionEnabled)
        view.showPersons(selectedItems)
    }

    override fun start() {
        tagManager.trackPage("eDocuments_application_Pageload_choixbeneficiairesedocuments")

        loadItems(true)
    }

    override fun submit() {
        personUseCase.setSelectedPersons(
            *(selectedItems.filterIsInstance<SubscriptionSwitchItemAdapter>()
                .filter { it.isSelectedForSubscription() }
                .map { it.model.person }
                .toTypedArray()),
        )

        view.openTerms()
    }
}
