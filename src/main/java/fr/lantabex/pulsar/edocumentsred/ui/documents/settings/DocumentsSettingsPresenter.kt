/*
 * Runs the documents settings screen, which lists the group's persons as radio buttons, a
 * subscription switch row per person and the notification-frequency rows, all built from
 * `personUseCase.personGroup` in `start`. Each switch toggle goes through
 * `updateSubscriptionStateSwitch`, which stores the row in `subscriptionAdapter`. Later popups,
 * requests and `onSettingsChanged` act on that stored row. Turning a switch on either opens
 * navigation or shows an error. Turning it off asks for confirmation, then calls the repository
 * and rebuilds the switch rows. `hasChanged` collects selection and subscription changes and
 * decides the result passed to `finishWithResult`.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.settings

import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures
import fr.lantabex.pulsar.edocumentsred.domain.DocumentsPersonUseCase
import fr.lantabex.pulsar.edocumentsred.domain.buildNotificationFrequencyAdapters
import fr.lantabex.pulsar.edocumentsred.domain.buildRadioButtonAdapters
import fr.lantabex.pulsar.edocumentsred.domain.buildSubscriptionStateAdapters
import fr.lantabex.pulsar.edocumentsred.domain.buildSubscriptionSwitchAdapters
import fr.lantabex.pulsar.edocumentsred.domain.updateSubscriptionSwitch
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson
import fr.lantabex.pulsar.edocumentsred.domain.model.documents.DocumentsNotificationFrequency
import fr.lantabex.pulsar.edocumentsred.domain.repository.DocumentsWsBadRepository
import fr.lantabex.pulsar.edocumentsred.ui.documents.adapter.SubscriptionSwitchItemAdapter
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter.SubscriptionStateEntry
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.Pure
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringRes
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class DocumentsSettingsPresenter(scheduler: SchedulerProvider,
                                          private val repository: DocumentsWsBadRepository,
                                          private val pulsarConfig: PulsarConfiguration,
                                          private val tagManager: TagManager,
                                          private val personUseCase: DocumentsPersonUseCase)
    : AbstractPresenterRed<DocumentsSettingsContract.View>(scheduler), DocumentsSettingsContract.Presenter {

    /**
     * Last switch row the user toggled. It stays null until the first toggle, so the handlers that
     * read it return early before then.
     */
    private var subscriptionAdapter: SubscriptionSwitchItemAdapter? = null
    /**
     * Set by a new selected person, or by a successful unsubscribe that includes the selected
     * person. It is never reset to false.
     */
    private var hasChanged = false

    /** The subscription switches shown, to find the one of a person whose switch changed. */
    private var switches: List<SubscriptionSwitchItemAdapter> = emptyList()

    /**
     * Drops radio-button and frequency rows. It is called every time a list is built, so the
     * lookup by person matches the rows on screen.
     */
    private fun keepSwitches(adapters: List<ItemAdapter<*>>) {
        switches = adapters.filterIsInstance<SubscriptionSwitchItemAdapter>()
    }

    /**
     * Matches rows by person id, not by equality, then delegates to the row overload. Kotlin's
     * `first` throws `NoSuchElementException` if no kept switch holds a person with that id.
     */
    private fun updateSubscriptionStateSwitch(person: EdocumentsPerson, isActivated: Boolean) =
        updateSubscriptionStateSwitch(switches.first { (it.model as SubscriptionStateEntry).person.id == person.id }, isActivated)

    /**
     * The email checked is the group's, not the toggled person's. When it is null or empty,
     * rebinding puts the row back to its person's unchanged state after the error popup.
     */
    private fun handleActivation() {
        val subscriptionAdapter = this.subscriptionAdapter ?: return
        val email = loadPersonGroup().email
        // The tag is sent before the email check, so both outcomes are tracked.
        tagManager.sendTag("eDocuments_application_Clickevent_edocuments:titulairedesedocuments_activationedocumentstitulaire")

        if (email.isNullOrEmpty()) {
            showActivationError()
            bindSubscriptionAdapter(subscriptionAdapter)
        } else {
            personUseCase.setSelectedPersons((subscriptionAdapter.model as SubscriptionStateEntry).person)
            getView().launchNavigation()
        }
    }

    private fun showChildrenMentionMessage(shouldMentionChildren: Boolean) {
        getView().showInformationPopup(stringRes(R.string.Y),
                stringRes(if (shouldMentionChildren) R.string.Z else R.string.X),
                stringRes(R.string.p))
    }

    /**
     * Read on every call rather than cached, so each builder sees the use case's current group.
     */
    private fun loadPersonGroup() = personUseCase.personGroup

    private fun getSettingsItemAdapters(): List<ItemAdapter<*>> {
        return mutableListOf<ItemAdapter<*>>().apply {
            val titleText = stringRes(R.string.c0)
            // This is an index, not an id. With persons of ids [7, 9] and selected id 9 it is 1,
            // and it is -1 if the selected person is not in the group.
            val selectedId = loadPersonGroup().persons.indexOfFirst {
                it.id == personUseCase.selectedPerson.id }
            addAll(buildRadioButtonAdapters(titleText, items = loadPersonGroup().persons, selectedIndex = selectedId,
                    onRadioButtonClicked = ::updateSelectedPerson, getModelLabel = { Pure(it.fullName) }))
            addAll(buildSubscriptionStateAdapters(loadPersonGroup(), ::updateSubscriptionStateSwitch).also { keepSwitches(it) })
            addAll(buildNotificationFrequencyAdapters(loadPersonGroup().email,
                loadPersonGroup().notificationFrequency, isNotificationFrequencyEnabled(), ::updateNotificationFrequency))
        }
    }

    private fun isNotificationFrequencyEnabled(): Boolean {
        return pulsarConfig.isFeatureEnabled(EdocumentsFeatures.DOCUMENT_FEATURE_NOTIFICATION_FREQUENCY)
    }

    /**
     * Used both to show a row and to undo a toggle the user cancelled or that failed.
     */
    private fun bindSubscriptionAdapter(adapter: SubscriptionSwitchItemAdapter) {
        // firstPerson is the legal responsible, who decides whether the row is editable; the
        // checked state is the row's own person's.
        adapter.updateSubscriptionSwitch(loadPersonGroup().firstPerson)
        getView().addSubscriptionItem(adapter)
    }

    /**
     * True only when the group's `firstPerson` is among those unsubscribed and
     * `hasNotifiedResponsible` is set. It picks which text `showChildrenMentionMessage` shows.
     */
    private fun isSelfUnsubscribing(persons: List<EdocumentsPerson>): Boolean {
        return persons.contains(loadPersonGroup().firstPerson) && personUseCase.hasNotifiedResponsible
    }

    private fun showActivationError() {
        getView().showInformationPopup(stringRes(R.string.x),
                stringRes(R.string.w),
                stringRes(R.string.p))
    }

    /**
     * The first callback retries with the same frequency and then dismisses. The last callback
     * calls `loadSettings`, which finishes the screen.
     */
    private fun showNotificationFrequencyErrorMessage(selectedNotificationFrequency: DocumentsNotificationFrequency) {
        getView().showErrorMessage(
            MessageOptions(title = stringRes(R.string.h0),
                    message = stringRes(R.string.g0)),
            ActionOptions({
                updateNotificationFrequency(selectedNotificationFrequency)
                dismiss()
            }, stringRes(R.string.f0), { loadSettings() })
        )
    }

    /**
     * If the row's person is the group's `firstPerson` (compared with `==`), all `activePersons`
     * are unsubscribed with them. Otherwise only that person is unsubscribed, and their first
     * name, or "" when null, fills the title.
     */
    private fun showUnsubscribeWarningMessage() {
        val subscriptionAdapter = this.subscriptionAdapter ?: return
        val itemEntry = subscriptionAdapter.model as SubscriptionStateEntry
        val person = itemEntry.person
        val key : StringFactory
        val text : StringFactory
        val affectedPersons = mutableListOf(person)

        if (person == loadPersonGroup().firstPerson) {
            key = stringRes(R.string.W)
            text = stringRes(R.string.V)
            affectedPersons.addAll(personUseCase.activePersons)
        } else {
            key = stringRes(R.string.s, person.firstName ?: "")
            text = stringRes(R.string.r)
        }
        getView().showInformationPopup(key,
                text,
                stringRes(R.string.g),
                { unsubscribeToDocuments(affectedPersons) },
                { bindSubscriptionAdapter(subscriptionAdapter) })
    }

    /**
     * `hasChanged` and `shouldMentionChildren` are computed before `cancelSubscriptions` runs, so
     * they read the use case as it was when the request succeeded. After that, only switch rows
     * are rebuilt and kept. On error the row is rebound to undo the toggle before the error is
     * handled.
     */
    private fun unsubscribeToDocuments(personsToUnsubscribe: List<EdocumentsPerson>) {
        getView().showLoading()

        repository.subscribeToDocuments(personsToUnsubscribe, false)
                .execute(
                        onSuccess = {
                            this.hasChanged = this.hasChanged || personsToUnsubscribe.contains(personUseCase.selectedPerson)
                            val shouldMentionChildren = isSelfUnsubscribing(personsToUnsubscribe)

                            personUseCase.cancelSubscriptions(personsToUnsubscribe)
                            getView().hideLoading()
                            showChildrenMentionMessage(shouldMentionChildren)

                            getView().showSettings(buildSubscriptionSwitchAdapters(loadPersonGroup(), ::updateSubscriptionStateSwitch).also { keepSwitches(it) })
                        },
                        onError = { error ->
                            val subscriptionAdapter = this.subscriptionAdapter
                            if (subscriptionAdapter != null) bindSubscriptionAdapter(subscriptionAdapter)
                            getView().hideLoading()
                            handleError(error)
                        }
                )
    }

    /**
     * The local frequency is updated only after the server accepts it. A failure opens the retry
     * dialog for the same value.
     */
    private fun updateNotificationFrequency(selectedFrequency: DocumentsNotificationFrequency) {
        tagManager.sendTag(selectedFrequency.tagRule)
        getView().showLoading()

        repository.updateNotificationFrequency(selectedFrequency.id)
                .execute(
                        onSuccess = {
                            this.personUseCase.updateNotificationFrequency(selectedFrequency)
                            getView().hideLoading()
                        },
                        onError = {
                            showNotificationFrequencyErrorMessage(selectedFrequency)
                            getView().hideLoading()
                        }
                )
    }

    /**
     * Changing the person ends the screen at once through `loadSettings`, with `hasChanged`
     * already set, so the result is 100.
     */
    private fun updateSelectedPerson(selectedPerson: EdocumentsPerson) {
        hasChanged = true
        personUseCase.selectedPerson = selectedPerson
        loadSettings()
    }

    /**
     * The row is stored before branching so popup callbacks can use it. For example, switched on
     * while unsubscribed leads to activation, and switched off while subscribed leads to the
     * warning. A toggle that matches the current state does nothing.
     */
    private fun updateSubscriptionStateSwitch(item: SubscriptionSwitchItemAdapter, isActivated: Boolean) {
        subscriptionAdapter = item
        val isSubscribed = (item.model as SubscriptionStateEntry).person.isSubscribed
        if (isActivated && !isSubscribed) handleActivation() else if(!isActivated && isSubscribed) showUnsubscribeWarningMessage()
    }

    // Result code 100 is returned only when the selection or the subscriptions changed
    override fun loadSettings() {
        // Passes null when `hasChanged` is still false.
        getView().finishWithResult(if (hasChanged) 100 else null)
    }

    /**
     * Rebinds only the last toggled row, and does nothing if no switch was toggled yet.
     */
    override fun onSettingsChanged() {
        val subscriptionAdapter = this.subscriptionAdapter ?: return
        bindSubscriptionAdapter(subscriptionAdapter)
    }

    /**
     * The page tag is sent once per `start`, before the rows are built.
     */
    override fun start() {
        tagManager.sendTag("eDocuments_application_Pageload_edocuments:titulairedesedocuments")
        getView().showSectionItems(getSettingsItemAdapters())
    }
}
