/*
 * Transfer start screen contract: the presenter handles the transfer tap and answers through one
 * of two view navigations.
 */
package fr.lantabex.pulsar.securpass.ui.transfer

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

internal interface TransferSecurpassContract {

    interface View : BaseView<Presenter> {
        fun navigateToContactAdvisor()
        fun navigateToEnrolment()
    }

    interface Presenter : BasePresenter<View> {
        fun onTransferClicked()
    }
}
