/*
 * Lets the user pick which cards get notifications and saves only the changes. `start` loads the
 * cards from the repository into `cards`, the one piece of state that every other method reads.
 * Clicks and the forced value in `displayCards` flip `isSelected` on those same objects in place.
 * The save button is enabled only while at least one card differs from its `initialSelected`.
 * Saving sends just the changed cards to the repository and reports the outcome to the view.
 */
package fr.lantabex.pulsar.coach.ui.notifications.cardsfornoneuroineeechoice

import fr.lantabex.pulsar.coach.R
import fr.lantabex.pulsar.coach.domain.model.notifications.CardForNonEuroInEEE
import fr.lantabex.pulsar.coach.domain.repository.CoachCardNotificationRepository
import fr.lantabex.pulsar.coach.domain.usecase.notifications.CoachNotificationsCardsChoiceUseCase
import fr.lantabex.pulsar.coach.ui.notifications.cardsfornoneuroineeechoice.adapters.CoachNotificationsCardsForNonEuroInEEEChoiceMenuEntry
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class CoachNotificationsCardsForNonEuroInEEEChoicePresenter(
    scheduler: SchedulerProvider,
    private val tagManager: TagManager,
    private val notificationsCardsChoiceUseCase: CoachNotificationsCardsChoiceUseCase,
    private val coachCardNotificationRepository: CoachCardNotificationRepository,
) : AbstractPresenter<CoachNotificationsCardsForNonEuroInEEEChoiceContract.View>(scheduler),
    CoachNotificationsCardsForNonEuroInEEEChoiceContract.Presenter {

    /**
     * Cards from the last load, empty after a failed or empty load. Entries are mutated in place,
     * so selection state lives on these objects rather than in the menu entries.
     */
    private var cards: List<CardForNonEuroInEEE> = emptyList()

    override fun start() {
        notificationsCardsChoiceUseCase.initChoices()
        loadCards()
        // Starts disabled because nothing has been changed yet; `updateViewState` re-enables it
        // once a card differs from its initial selection.
        getView().setSaveEnabled(false)
    }

    private fun loadCards() {
        getView().showLoader()
        execute(
            observable = coachCardNotificationRepository.getCardsForNonEuroInEEE(),
            onNext = { cards ->
                if (cards.isNotEmpty()) {
                    this.cards = cards
                    // The cards are not passed to the view here; they are only reachable through
                    // `displayCards`, which reads the stored field.
                    getView().onCardsLoaded()
                } else {
                    this.cards = emptyList()
                    getView().showNoCards()
                }
            },
            onError = {
                cards = emptyList()
                getView().showNoCards()
            },
        )
    }

    /**
     * A null `checkedForcedValue` keeps each card's own selection; true or false overwrites every
     * card's `isSelected`, so `displayCards(true)` selects all cards. The label is always the
     * first entry, even with no cards.
     */
    override fun displayCards(checkedForcedValue: Boolean?) {
        val list = mutableListOf<CoachNotificationsCardsForNonEuroInEEEChoiceMenuEntry>()
        list.add(CoachNotificationsCardsForNonEuroInEEEChoiceMenuEntry.Label(stringFactoryOf(R.string.coachnotifications_cards_choice_label)))
        cards.forEach {
            if (checkedForcedValue != null) {
                it.isSelected = checkedForcedValue
            }
            list.add(CoachNotificationsCardsForNonEuroInEEEChoiceMenuEntry.Card(it, checkedForcedValue))
        }
        // Runs before the entries are shown so the save button reflects any selection forced just
        // above.
        updateViewState()
        getView().showMenuEntries(list)
    }

    /**
     * An unknown id leaves `cards` untouched, but the use case is still told to toggle it and the
     * list is redrawn with no forced value.
     */
    override fun onCardClicked(cardId: String) {
        cards.firstOrNull { it.cardId == cardId }?.let { currentCard ->
            currentCard.isSelected = !currentCard.isSelected
        }
        notificationsCardsChoiceUseCase.toggleCard(cardId)
        displayCards(null)
    }

    override fun saveChoiceClicked() {
        tagManager.track("comptes_application_Clickevent_alerte_choixdescartesasuivre_enregistrer")

        getView().showSaveLoader()
        // Only non-empty ids whose selection differs from `initialSelected` are sent. For example,
        // card A that started true and is now false becomes ("A", false), and an unchanged card B
        // is skipped. An empty list is still sent.
        val cardsNotificationsInfo = mutableListOf<Pair<String, Boolean>>()

        cards.forEach { cardForNonEuroInEEE ->
            if (cardForNonEuroInEEE.cardId.isNotEmpty() && cardForNonEuroInEEE.isSelected != cardForNonEuroInEEE.initialSelected) {
                cardsNotificationsInfo.add(cardForNonEuroInEEE.cardId to cardForNonEuroInEEE.isSelected)
            }
        }
        execute(
            observable = coachCardNotificationRepository.updateCardsForNonEuroInEEE(cardsNotificationsInfo),
            onNext = { cardForNonEuroInEEEUpdateBatch ->
                when (cardForNonEuroInEEEUpdateBatch.status) {
                    "KO" -> {
                        getView().showSaveError(true)
                        updateViewState()
                    }
                    else -> {
                        getView().showSaveSuccess()
                        updateViewState()
                    }
                }
            },
            onError = {
                getView().showSaveError()
                updateViewState()
            }
        )
    }

    private fun updateViewState() {
        getView().updateEmptyState(cards.isEmpty())
        // Toggling the same card twice returns it to `initialSelected` and disables save again.
        val isModified = cards.any { it.isSelected != it.initialSelected }
        getView().setSaveEnabled(isModified)
    }

    companion object
}
