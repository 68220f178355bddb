package fr.lantabex.pulsar.cards.ui.fraudalert.doubtremoval

import android.graphics.Bitmap
import fr.lantabex.pulsar.cards.domain.model.card.CardEntity
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * Presentation contract for [CardDoubtRemovalActivity]
 */
interface CardDoubtRemovalContract {

    /**
     * View of [CardDoubtRemovalActivity]
     */
    interface View : BaseView<Presenter> {

        /**
         * Show the card
         *
         * @param card to display
         */
        fun showCard(card: CardUiModel)

        /**
         * Show the icon of card
         */
        fun showCardIcon()

        /**
         * Show info box on error
         */
        fun showInfoBoxOnError()

        /**
         * Show info box for contact
         */
        fun showContactInfoBox()

        /**
         * Show doubt removal layout
         */
        fun showDoubtRemoval()

        /**
         * Navigate to cards management
         */
        fun navigateToCardsManage()

        /**
         * Display the loader view
         */
        fun showLoader()

        /**
         * Navigate to accounts main page
         */
        fun navigateToAccountsSynthesis()

        /**
         * Show info pop-up to contact fraud center
         */
        fun showFraudCenterInfoOnError(phone: String)

        /**
         * Show phone info box layout
         */
        fun showPhoneInfoBox(phone: String)

        /**
         * Show doubt removal with missing information, reusing the same layout as
         * [showDoubtRemoval]
         */
        fun showDoubtRemovalWithMissingInformation()

        /**
         * Show doubt removal in state error, reuse the same method [showDoubtRemoval]
         * and show a warning message
         */
        fun showDoubtRemovalOnError()

        /**
         * Show icon passed as argument
         *
         * @param icon to display
         */
        fun showIcon(icon: Bitmap)
    }

    /**
     * Presenter of [CardDoubtRemovalActivity]
     */
    interface Presenter : BasePresenter<View> {

        /**
         * Load user's [CardEntity] and update [CardDoubtRemovalActivity]
         *
         * @param isDoubtRemovalOnErrorFromList True to know if user journey is from fraud alert list, false either
         * @param cardFraudAlertEntity user's [CardEntity]
         */
        fun loadCard(isDoubtRemovalOnErrorFromList: Boolean, cardFraudAlertEntity: CardEntity?)

        /**
         * Handle doubt removal for displayed card
         *
         * @param isDoubtRemovalOnError True to know if user journey is from fraud alert list, false either
         */
        fun handleDoubtRemoval(isDoubtRemovalOnError: Boolean)
    }
}
