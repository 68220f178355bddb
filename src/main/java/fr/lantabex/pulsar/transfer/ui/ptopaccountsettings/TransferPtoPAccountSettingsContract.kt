/*
 * Defines both halves of the account settings screen's model-view-presenter pairing: the View
 * offers display and navigation commands, and the Presenter receives user events. The activity
 * passes the enrollment and settings flags to the presenter at setup. It then forwards button,
 * back, menu and enrollment-result events, and the presenter answers through the View methods.
 */
package fr.lantabex.pulsar.transfer.ui.ptopaccountsettings

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount

interface TransferPtoPAccountSettingsContract {

    interface View : BaseView<Presenter> {
        fun navigateToHome()
        fun showErrorDialog(message: Int)
        fun showLoader()
        fun hideLoader()
        fun launchEnrollmentForResult()
        fun displayAccount(account: TransferAccount)
        fun setAgreementVisibility(visibility: Boolean)
        fun clearAccountClickListener()
        fun finishWithResultOk()
        fun showEndEnrollmentDialog()
        fun displayPhoneNumber(phoneNumber: String)
        /**
         * buttonAction runs when the button shown after the success message is tapped, with
         * buttonLabel as its text.
         */
        fun showEditionSuccess(@StringRes buttonLabel: Int, buttonAction: () -> Unit)
        fun showActivationError(error: String)
        fun hideLoadingAndShowContent()
        fun closeScreen()
    }

    interface Presenter : BasePresenter<View> {
        fun setEnrollmentMode(isEnrollment: Boolean)
        fun setFromSettings(value: Boolean)
        fun onAgreementClick()
        fun onPrimaryButtonClick()
        fun onSecondaryButtonClick()
        /**
         * Asked every time the options menu is prepared, so the answer can change during the
         * screen's life.
         */
        fun shouldShowMenuItem(): Boolean
        fun onEnrollmentSucceeded()
        fun confirmEndEnrollment()
        fun onBackPressed()
    }
}
