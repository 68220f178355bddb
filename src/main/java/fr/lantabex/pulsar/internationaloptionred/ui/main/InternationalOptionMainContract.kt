/*
 * Declares the view and presenter pair for the main screen, in which the presenter drives a
 * loading indicator and picks one of three destinations.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.main

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

internal interface InternationalOptionMainContract {
    interface View : BaseViewRed<Presenter> {
        fun showConsumptionSummary(accountNumber: String)

        fun showLoading()
        fun hideLoading()

        fun showAccountSelection()
        fun showUnsubscribed()
    }

    interface Presenter : BasePresenter<View>
}
