/*
 * Declares the MVP pair for the blocking result step. The presenter runs the block, the close and
 * the fraud-alert confirmation, while the view renders success, fraud-alert success or error
 * outcomes.
 */
package fr.lantabex.pulsar.cards.ui.blocking.blocking.result

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface CardBlockingResultContract {

    interface View : BaseView<Presenter> {
        fun showSuccess()

        fun showSuccessFraudAlert()

        /**
         * tagError is passed on to page tracking as the error type.
         */
        fun showError(tagError: String)

        fun onExit()
    }

    interface Presenter : BasePresenter<View> {

        fun blockCard()

        fun onCloseRequested()

        fun errorMessageFactory(): StringFactory

        fun confirmFraudAlert()

    }
}
