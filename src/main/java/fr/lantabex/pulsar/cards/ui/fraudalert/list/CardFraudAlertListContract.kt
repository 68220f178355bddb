/*
 * Declares the two sides of the fraud alert operations screen. The presenter receives the load,
 * accept and decision events. The view renders rows or errors and performs the navigation the
 * presenter chooses.
 */
package fr.lantabex.pulsar.cards.ui.fraudalert.list

import fr.lantabex.pulsar.cards.domain.model.card.CardEntity
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.cards.ui.fraudalert.list.row.CardFraudAlertListRow

interface CardFraudAlertListContract {

    interface View : BaseView<Presenter> {
        fun navigateToOperations()
        fun showDecisionAlreadyMade()
        fun showErrorMessage()
        fun displayErrorOnUserDecision()
        fun navigateToCardDetail(cardFraudAlert: CardEntity)
        fun updateOperations(models: List<CardFraudAlertListRow>)
        fun navigateToConfirmation()
    }

    interface Presenter : BasePresenter<View> {
        fun onOperationsAccepted()
        /**
         * Unlike onOperationsAccepted, the decision needs the card id, which the view reads from
         * its intent.
         */
        fun onDecisionMade(cardId: String)
        fun loadOperations(cardId: String)
    }
}
