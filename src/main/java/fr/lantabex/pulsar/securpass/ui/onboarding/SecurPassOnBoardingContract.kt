/*
 * Pairs the onboarding screen with its presenter. The view offers loader, already-enrolled,
 * enrolment and error outcomes, and the presenter reacts to the chosen entry or to a sign-in.
 */
package fr.lantabex.pulsar.securpass.ui.onboarding

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.securpass.ui.onboarding.adapter.SecurPassOnBoardingEntry

interface SecurPassOnBoardingContract {

    interface View : BaseView<Presenter> {
        fun showLoader()
        fun hideLoader()
        fun showAlreadyEnrolled()
        fun openEnrolment()
        fun showError(error: Throwable)
    }

    interface Presenter : BasePresenter<View> {
        fun onEntrySelected(securPassOnBoardingType: SecurPassOnBoardingEntry, isFromOnBoarding: Boolean)
        fun signIn()
    }
}
