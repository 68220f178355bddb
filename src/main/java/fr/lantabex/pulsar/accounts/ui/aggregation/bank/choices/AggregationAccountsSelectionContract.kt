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

        /** The names of the accounts that the connection holds. */
        fun getAccountLabels(): List<String>

        /** The user adds the accounts listed. */
        fun onAccountsValidated()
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

        /** Back: the previous step, or the exit question on the first. */
        fun backOrExit()

        /** Asks whether to stop adding the bank; true when the question is shown. */
        fun showExitDialog(): Boolean
    }
}
