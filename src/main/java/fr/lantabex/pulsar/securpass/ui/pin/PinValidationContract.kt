/*
 * Defines the contract between the PIN validation screen and its presenter. The View carries the
 * display commands: PIN clearing, mismatch, error, success, remaining tries, loader and validation
 * type. The Presenter receives user events such as submit, PIN entry, cancel, retry and forgotten
 * PIN, and returns the entered PIN on request.
 */
package fr.lantabex.pulsar.securpass.ui.pin

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.securpass.domain.usecase.pin.controler.PinValidationType

internal interface PinValidationContract {
    interface View : BaseView<Presenter> {
        fun clearPin()
        fun showPinMismatch()
        fun showError(error: Throwable)
        fun showSuccess()
        fun showRemainingTries(remainingTries: Int)
        fun setSubmitEnabled(enabled: Boolean)
        fun dismissError()
        fun showLoader()
        fun hideLoader()
        fun showValidationType(pinValidationType: PinValidationType)
    }

    interface Presenter : BasePresenter<View> {
        fun onSubmitClicked()
        fun onPinEntered(pin: String)
        fun onCancel()
        fun onRetry()
        fun onForgotPin()
        /**
         * The default of false lets callers leave out the different-PIN flag.
         */
        fun onErrorPromptedToUser(displayDifferentPinError: Boolean = false)
        fun onPinAccepted()
        fun getPin(): String
    }
}
