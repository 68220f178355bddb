package unnamed

import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

/** The end of the forgotten identifier: the screen says where the identifier went. */
class ForgotCredentialsFinalScreenPresenter(scheduler: SchedulerProvider) :
    AbstractPresenterRed<ForgotCredentialsFinalScreenView>(scheduler) {

    override fun start() = view.showLabels()
}
