/*
 * Pairs the EULA screen's view and presenter, where the presenter's loadEula drives the view
 * through showLoading and then prepareWebView.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.eula

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

internal interface SmsWithdrawalEulaContract {

    interface View : BaseViewRed<Presenter> {
        fun showLoading()

        fun prepareWebView(preparedUrl: String)
    }

    interface Presenter : BasePresenter<View> {
        fun loadEula()
    }
}
