/*
 * Passes the continue click straight to the view's goToNextStep, keeping no state and using no
 * scheduled work.
 */
package fr.lantabex.pulsar.cards.ui.thresholds.increase.delay

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class ThresholdsSecurityDelayPresenter(scheduler: SchedulerProvider) :
    AbstractPresenter<ThresholdsSecurityDelayContract.View>(scheduler),
    ThresholdsSecurityDelayContract.Presenter {

    override fun onContinueClicked() {
        view().goToNextStep()
    }
}
