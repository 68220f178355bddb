/*
 * Defines the view and presenter pair for the confirmation screen. The view shows a title and
 * description and can close itself. The presenter formats a descriptor and handles refusal.
 */
package fr.lantabex.pulsar.securpass.ui.validation

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface ConfirmOperationContract {

    interface View: BaseView<Presenter>{
        fun finish()
        fun showConfirmation(confirmationTitle: String, confirmationDescription: String)
    }

    interface Presenter: BasePresenter<View>{
        fun cancelOperation(transactionId: String)
        fun presentDescriptor(descriptor: SecurPassTransactionDescriptor)
    }
}
