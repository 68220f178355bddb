package fr.lantabex.pulsar.coach.ui.notifications.cardsfornoneuroineeechoice

import fr.lantabex.pulsar.coach.ui.notifications.cardsfornoneuroineeechoice.adapters.CoachNotificationsCardsForNonEuroInEEEChoiceMenuEntry
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * The choice of the cards whose payments outside the euro in the EEE are notified.
 */
interface CoachNotificationsCardsForNonEuroInEEEChoiceContract {

    interface View : BaseView<Presenter> {
        fun showLoader()
        fun onCardsLoaded()
        fun showNoCards()
        fun showMenuEntries(entries: List<CoachNotificationsCardsForNonEuroInEEEChoiceMenuEntry>)
        fun setSaveEnabled(isEnabled: Boolean)
        fun updateEmptyState(isEmpty: Boolean)
        fun showSaveLoader()
        fun showSaveSuccess()

        /** [refused] when the bank answered but kept none of the choices. */
        fun showSaveError(refused: Boolean = false)
    }

    interface Presenter : BasePresenter<View> {
        fun displayCards(checkedForcedValue: Boolean?)
        fun onCardClicked(cardId: String)
        fun saveChoiceClicked()
    }
}
