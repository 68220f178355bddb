/*
 * The view reports the sign-in tap; the presenter answers with a max-reached error or with
 * navigation to enrolment or to an advisor.
 */
package fr.lantabex.pulsar.securpass.ui.interstitial

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface InterstitialContract {

    interface View : BaseView<Presenter> {
        fun showMaxReachedError()
        fun navigateToContactAdvisor()
        fun navigateToEnrolment()
    }

    interface Presenter : BasePresenter<View> {
        fun onSignIn()
    }
}
