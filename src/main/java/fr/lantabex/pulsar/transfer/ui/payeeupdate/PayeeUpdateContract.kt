/*
 * Declares the view and presenter pair for editing an existing payee. The presenter loads the
 * payee by id, takes name and active-state edits, then submits them. The view shows the payee,
 * loading and error states and a confirmation dialog, and then closes.
 */
package fr.lantabex.pulsar.transfer.ui.payeeupdate

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.ui.TransferBaseErrorDelegate
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel

interface PayeeUpdateContract {

    interface View: BaseView<Presenter>, TransferBaseErrorDelegate {
        fun showLoader()
        fun showPayee(payee: PayeeUIModel)
        /**
         * The presenter passes a callback that closes the view, so the screen closes only once the
         * dialog calls it.
         */
        fun showEditionDialog(onOkEdiTionCointinue: () -> Unit)
        fun setLoading(isLoading: Boolean)
        fun hideLoader()
        fun showErrorMessage(message: String)
        fun close()
    }

    interface Presenter: BasePresenter<View> {
        fun loadPayeeDetail(beneficiaryId: String?)
        fun setName(name: String)
        fun setActive(checked: Boolean)
        fun submitUpdate()
    }
}
