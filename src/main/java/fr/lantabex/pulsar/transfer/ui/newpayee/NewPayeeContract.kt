/*
 * Defines the new-payee screen's two sides: the Presenter pushes form state, IBAN checks, loading,
 * dialogs and navigation to the View. The View forwards user input and OCR outcomes to the
 * Presenter, and it runs the callback passed with each dialog or success message when the user
 * acts.
 */
package fr.lantabex.pulsar.transfer.ui.newpayee

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.TransferBaseErrorDelegate
import fr.lantabex.pulsar.transfer.ui.utils.formatter.iban.IbanScore

interface NewPayeeContract {
    interface View : BaseView<Presenter>, TransferBaseErrorDelegate {
        /**
         * Returns whether the IBAN passes. messageRes picks the error text, which the presenter
         * replaces with an OCR-specific message after a scan.
         */
        fun checkIban(messageRes: Int = R.string.transfer_payee_new_error_iban): Boolean
        fun setSubmitEnabled(isEnabled: Boolean)
        fun showIbanScore(ibanScore: IbanScore)
        fun navigateToPayee(payeeId: String)
        fun showAlertDialog(message: String, onClick: Function0<Unit>)
        fun showConfirmationDialog(message: String, onConfirm: Function0<Unit>)
        fun showErrorMessage(message: String)
        fun showSuccessWithDate(message: String, date: String, time: String, onClose: Function0<Unit>)
        fun showLoading()
        fun hideLoading()
        fun showWarning()
    }

    interface Presenter : BasePresenter<View> {
        fun updateIban(iban: String)
        fun updateName(name: String)
        fun addNewPayee()
        fun onOcrResult(isSuccess: Boolean)
        fun updateFavorite(isFavorite: Boolean)
        fun checkIban()
    }
}
