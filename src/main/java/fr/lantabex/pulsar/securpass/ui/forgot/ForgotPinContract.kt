/*
 * Contract between the forgot-PIN screen and its presenter: the presenter receives the keyring id
 * to continue with, and drives the view through loading, error, description visibility and
 * navigation to enrolment.
 */
package fr.lantabex.pulsar.securpass.ui.forgot

import fr.lantabex.pulsar.sdk.domain.model.securpass.ProcessContextType
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface ForgotPinContract {
    interface View : BaseView<Presenter> {
        fun showErrorToast()
        fun showLoading()
        fun navigateToEnrolment(processContextType: ProcessContextType)
        fun setDescriptionVisible(shouldDisplayDescription: Boolean)
        fun isDescriptionVisible(): Boolean
    }

    interface Presenter : BasePresenter<View> {
        fun continueWithKeyring(keyringId: String)
    }
}
