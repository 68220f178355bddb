/*
 * Declares the contract between the PtoP transfer creation screen and its presenter, with
 * interfaces only and no behaviour. The View covers loaders, progress, localized lookups,
 * per-field errors, messages, navigation and success display. The Presenter receives user events
 * and extends the shared creation presenter contract, typed with this View. The View also inherits
 * TransferBaseErrorDelegate's error handling, so one implementation handles both display and base
 * errors.
 */
package fr.lantabex.pulsar.transfer.ui.ptoptransfercreation

import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.TransferBaseErrorDelegate
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseContract

interface TransferPtoPCreationContract {

    interface View : BaseView<Presenter>, TransferBaseErrorDelegate {

        /**
         * showLoader/hideLoader and showProgress/hideProgress are two separate pairs, and an
         * implementation must keep each pair balanced on its own.
         */
        fun showLoader()

        fun hideLoader()

        /**
         * Resolves a key to display text; the error, message and info methods below take text that
         * has already been localized.
         */
        fun localize(key: String): String

        fun navigateNext()

        fun openDatePicker()

        /**
         * The amount travels apart from the Transfer, so the summary can show a value that is not
         * read from the transfer itself.
         */
        fun showTransferSummary(transfer: Transfer, amount: Amount)

        fun showSourceAccount(account: TransferAccount)

        fun showBeneficiaryAccount(account: TransferAccount)

        fun setSubmitEnabled(enabled: Boolean)

        fun showProgress()

        fun hideProgress()

        fun showAmountError(localizedValue: String)

        fun showLabelError(localizedValue: String)

        fun showIbanError(localizedValue: String)

        fun showReasonError(localizedValue: String)

        fun clearForm()

        fun showMessage(localizedValue: String)

        fun hideKeyboard()

        fun showInfo(localizedValue: String)

        fun navigateBack()

        fun showSuccess()

        fun showSuccessDialog()
    }

    interface Presenter : TransferCreationBaseContract.Presenter<View> {

        fun onContinue()

        fun onSubmit()

        /**
         * isChecked carries the new state of the schedule toggle rather than asking the presenter
         * to flip a stored flag.
         */
        fun onToggleSchedule(isChecked: Boolean)

        fun onBack()

        fun onAccountSelected()

        fun onAmountChanged()

        fun onReset()

        fun onRetry()
    }
}
