/*
 * Routes the screen's clicks: the primary action only opens the dialog, and confirming or choosing
 * later both end by advancing the use case to its next step.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.success

import fr.lantabex.pulsar.cards.domain.usecase.mobpay.MobPayUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class MobPaySuccessPresenter(
    scheduler: SchedulerProvider,
    private val useCase: MobPayUseCase
) : AbstractPresenter<MobPaySuccessContract.View>(scheduler),
    MobPaySuccessContract.Presenter {

    override fun onPrimaryActionClicked() {
        view().showActivationDialog()
    }

    override fun onActivationConfirmed() {
        if (view().isPackageInstalled()) {
            view().openApp()
        } else {
            view().downloadApp()
        }
        // Runs after the open or download call, on both branches.
        useCase.goToNextStep()
    }

    override fun onLaterClicked() {
        useCase.goToNextStep()
    }
}
