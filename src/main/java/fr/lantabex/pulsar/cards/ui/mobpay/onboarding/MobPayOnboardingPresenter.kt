/*
 * Answers the onboarding view's activate request by handing it straight to the use case's
 * goToNextStep. It keeps no state, and the scheduler is only passed up to the base presenter.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.onboarding

import fr.lantabex.pulsar.cards.domain.usecase.mobpay.MobPayUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * Présenter de la vue MobPayOnboardingView.
 */
class MobPayOnboardingPresenter(scheduler: SchedulerProvider,
                                private val useCase: MobPayUseCase) : AbstractPresenter<MobPayOnboardingContract.View>(scheduler), MobPayOnboardingContract.Presenter {

    override fun activate() {
        useCase.goToNextStep()
    }
}
