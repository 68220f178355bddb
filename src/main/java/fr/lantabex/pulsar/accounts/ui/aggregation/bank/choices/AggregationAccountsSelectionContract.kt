package fr.lantabex.pulsar.accounts.ui.aggregation.bank.choices

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * Screen for choosing which accounts and cards of an aggregated bank to add.
 */
interface AggregationAccountsSelectionContract {

    interface Presenter : BasePresenter<View> {
        fun loadAccountsForRealmUser(realmUserId: Int)

        fun getBankName(): String
    }

    interface View : BaseView<Presenter> {
        /**
         * comingFromCard is true when returning from the card association step.
         */
        fun showAccountSelection(comingFromCard: Boolean)
        fun showAccountTypeSelection()

        fun showErrorMessage(@StringRes messageId: Int)

        fun showCardAssociation(cardIndex: Int)
        fun showSuccessScreen()
        fun showSuccessToaster()
        fun showToasterError()
        fun showLoaderError()
        fun showLoader()

        fun exitScreen()

        fun finishWithSuccess()

        fun setActionBarVisible(isVisible: Boolean)
    }
}
