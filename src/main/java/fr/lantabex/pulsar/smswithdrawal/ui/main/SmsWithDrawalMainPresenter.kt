/*
 * Turns the selected tab position of the SMS withdrawal screen into an analytics event through the
 * injected tag manager, keeping no state of its own.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.main

import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

internal class SmsWithDrawalMainPresenter(
    scheduler: SchedulerProvider,
    private val tagManager: TagManager
) : AbstractPresenterRed<SmsWithdrawalMainContract.View>(scheduler),
    SmsWithdrawalMainContract.Presenter {

    override fun trackPageLoad(position: Int) {
        // Positions other than 0 and 1 fall through without sending any event.
        when (position) {
            0 -> {
                tagManager.trackEvent(PAGE_LOAD_CURRENT)
            }

            1 -> {
                tagManager.trackEvent(PAGE_LOAD_HISTORY)
            }
        }
    }

    companion object {
        private const val PAGE_LOAD_CURRENT = "RetraitSMS_application_Pageload_retraitsmsretraitencours"
        private const val PAGE_LOAD_HISTORY = "RetraitSMS_application_Pageload_retraitsmsretraithistorique"
    }
}
