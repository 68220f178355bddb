/*
 * Defines the MVP contract for one carousel page: the presenter loads a card by id and pushes it
 * to the view with showCard. It also builds the card's accessibility label and decides whether the
 * card has expired.
 */
package fr.lantabex.pulsar.cards.ui.manage.carousel

import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.cards.domain.model.card.CardStatusCode
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import java.time.LocalDate

interface CardCarouselItemContract {

    interface View : BaseView<Presenter> {
        fun showCard(card: CardUiModel)
    }

    interface Presenter : BasePresenter<View> {
        fun loadCard(cardId: String?)

        fun getAccessibilityLabel(card: CardUiModel): StringFactory
        /**
         * Both arguments are nullable, so implementations must give an answer when the date, the
         * status or both are missing.
         */
        fun isExpired(expiryDate: LocalDate?, statusCode: CardStatusCode?): Boolean
    }
}
