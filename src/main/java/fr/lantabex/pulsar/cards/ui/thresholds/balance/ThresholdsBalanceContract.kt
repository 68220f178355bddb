/*
 * Defines the MVP contract between the thresholds balance screen and its presenter. The presenter
 * receives lifecycle and user-intent calls and answers by pushing display state and navigation
 * back through the View methods. Title, subtitle and derogatory messages travel as string resource
 * ids, while the withdrawal warning is a StringFactory that the view resolves.
 */
package fr.lantabex.pulsar.cards.ui.thresholds.balance

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseError
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

internal interface ThresholdsBalanceContract {
    interface View : BaseView<Presenter>, BaseError {
        fun showContent(
            shouldShowIncreaseButton: Boolean,
            shouldShowMinorThresholdsInfo: Boolean,
            cardId: String,
            isCompanionCard: Boolean
        )
        fun showStartDateMessage(startDate: String)
        fun showEndDateMessage(endDate: String)
        fun showDerogatoryThresholdsInfo(message: Int)
        fun configureActions(cardId: String, isCompanionCard: Boolean)
        fun openThresholdsModification(
            permanentCode: String,
            paymentAmount: Int,
            withdrawalAmount: Int,
            isSecurPassDeviceStatusActive: Boolean,
            cardId: String,
            isCompanionCard: Boolean
        )
        fun setTitleAndSubtitle(@StringRes title: Int, @StringRes subtitle: Int)
        fun showWithdrawalIncreaseWarning(message: StringFactory)
        /**
         * finishActivity defaults to false, so callers may pass only the card values.
         */
        fun goToDetails(
            finishActivity: Boolean = false,
            cardId: String,
            isCompanionCard: Boolean
        )
    }

    /**
     * In the activity, initialize is called once from initView and refreshThresholds on creation
     * and after a successful modification. The two request methods are called from taps.
     */
    interface Presenter : BasePresenter<View> {
        fun initialize()
        fun refreshThresholds()
        fun onIncreaseRequested()
        fun onDetailsRequested()
    }
}
