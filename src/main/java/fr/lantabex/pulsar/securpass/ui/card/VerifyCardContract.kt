/*
 * Pairs a card-verification view and presenter: the presenter takes typed digits, the verify
 * request and cancel taps, and tells the view to show the card, number, error, cancel or success.
 */
package fr.lantabex.pulsar.securpass.ui.card

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.securpass.ui.model.CardEntity

interface VerifyCardContract {

    interface View : BaseView<Presenter> {
        fun showCard(card: CardEntity)
        fun showNumber(number: String)
        fun showError()
        fun showCancel()
        fun onSuccess()
    }

    interface Presenter : BasePresenter<View> {
        fun onNumberInput(number: String)
        fun verifyCard(card: String)
        fun onCancel()
    }
}
