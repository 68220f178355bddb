/*
 * Defines the MVP pair for the step where the user picks why a card is blocked. The view adds
 * nothing to its base contract.
 */
package fr.lantabex.pulsar.cards.ui.blocking.blocking.reason

import fr.lantabex.pulsar.cards.domain.model.card.CardBlockingReasonType
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface CardBlockingReasonContract {

    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter<View> {

        fun blockCardWithReason(reason: CardBlockingReasonType)
    }
}
