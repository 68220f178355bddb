/*
 * Pairs the main screen view with a presenter whose only extra call reports the selected page
 * position.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.main

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

internal interface SmsWithdrawalMainContract {
    interface View : BaseViewRed<Presenter>

    interface Presenter : BasePresenter<View> {
        fun trackPageLoad(position: Int)
    }
}
