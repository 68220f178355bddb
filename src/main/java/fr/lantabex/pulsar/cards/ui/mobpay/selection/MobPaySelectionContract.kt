/*
 * Declares both sides of the card-selection screen. The view shows cards and enables or disables
 * continue. The presenter loads cards, records each selection change, counts enrolled cards as
 * text and moves the flow on.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.selection

import fr.lantabex.pulsar.cards.ui.model.card.MobPayCard
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseError
import fr.lantabex.pulsar.sdk.ui.BaseView

interface MobPaySelectionContract {

    interface Presenter : BasePresenter<View> {

        fun loadCards()

        fun onContinue()

        fun getEnrolledCount(): String

        fun onCardEnrollementChanged(id: String, selected: Boolean)

    }

    interface View : BaseView<Presenter>, BaseError {

        fun showCards(cards: List<MobPayCard>)

        fun setContinueEnabled(value: Boolean)

    }
}
