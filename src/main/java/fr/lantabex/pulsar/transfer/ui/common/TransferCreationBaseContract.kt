package fr.lantabex.pulsar.transfer.ui.common

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.BaseError
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount

/** What every transfer creation screen shares: accounts picked from lists, an amount, a validation. */
interface TransferCreationBaseContract {

    /** The phone-number transfer forms (Paylib) that [TransferCreationBasePresenter] drives. */
    interface View : BaseView<Presenter<View>>, BaseError {
        /** The form, once the accounts are loaded, for [transfer] and at most [amountLimit]. */
        fun initializeUiWithTransfer(transfer: Transfer, amountLimit: Amount)
        fun setDebitAccount(account: TransferAccount)
        fun setCreditAccount(account: TransferAccount)
        fun setDebitLabel(label: String)
        /** An empty label shows the explanation of the label instead. */
        fun setCreditLabel(label: String)
        fun setAmountText(amount: String)
        fun formatAccountTitle(name: String): String
        fun showTransferLabels()
        /** The transfer may be validated. */
        fun showEditionIcon()
        fun hideEditionIcon()
        fun clearErrors()
        fun showDebitAccountError(message: String)
        fun showCreditAccountError(message: String)
        fun showAmountError(message: String)
        fun showErrorToast()
        fun hideLoader()
        fun navigateToDebitAccountSelection()
        fun navigateToDebitAccountList()
        /** The contacts, to pick the beneficiary's phone number. */
        fun navigateToCreditAccountSelection()
        fun navigateToSummary()
        fun navigateToHistory()
        fun getString(@StringRes resId: Int): String
    }

    interface Presenter<V> : BasePresenter<V> {
        fun onDebitAccountClick()

        /** The account picked in the debit list. */
        fun onDebitAccountSelected(accountId: String)

        /** The account or beneficiary picked in the credit lists. */
        fun onCreditAccountSelected(accountId: String)

        /** The amount as typed (a comma or a dot before the cents). */
        fun updateAmount(amount: String)

        fun onValidateClick()

        /** The form opens: a new transfer unless the screen is only recreated. */
        fun initialize(isNewInstance: Boolean) = Unit
        fun initAmount(amount: String) = Unit
        fun onEditionClicked() = Unit
        fun onDebitAccountListClicked() = Unit
        fun onContactsPermissionGranted() = Unit
        fun onContactsPermissionDenied() = Unit
    }
}
