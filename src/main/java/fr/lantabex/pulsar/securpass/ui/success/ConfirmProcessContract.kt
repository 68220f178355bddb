/*
 * Contract shared by the confirmation presenters: the view offers loader, success, error-code and
 * notification-permission states, and the presenter handles continue.
 */
package fr.lantabex.pulsar.securpass.ui.success

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

internal interface ConfirmProcessContract {

    interface View : BaseView<Presenter> {
        fun showNotificationPermission()
        fun showLoader()
        fun hideLoader()
        fun showSuccess()
        fun showError(errorMessage: Int)
    }

    interface Presenter : BasePresenter<View> {
        fun onContinueClicked()
    }

}
