/*
 * Drives the mobile payment enrollment screen by moving a MobPayRouter through its steps and
 * showing each resulting step on the view. Forward moves come from onEntryPointSelected, which
 * resets the router first, or from NextStep actions emitted by the use case; backward moves come
 * from onBackClicked. Every move goes through updateView, which maps the step type to one view
 * method.
 */
package fr.lantabex.pulsar.cards.ui.mobpay

import fr.lantabex.pulsar.cards.domain.model.mobpay.MobPayEntryPoint
import fr.lantabex.pulsar.cards.domain.usecase.mobpay.MobPayUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.BackpressureStrategy
import timber.log.Timber

class MobPayPresenter(
    scheduler: SchedulerProvider,
    private val useCase: MobPayUseCase,
    private val router: MobPayRouter
) : AbstractPresenter<MobPayContract.View>(scheduler), MobPayContract.Presenter {

    override fun start() {
        subscribeAction()
    }

    override fun onBackClicked() {
        val previousWorkflow = router.previousStep()
        updateView(previousWorkflow, animateProgress = false)
    }

    override fun onCancelClicked() {

        // Only the onboarding, selection and phone confirmation steps send an abandon tag; cancel
        // on any other step does nothing here.
        when (router.currentStep) {
            is MobPayOnboardingStep -> getView().trackEvent(
                TagType.PULSAR_CARDS_CLICK_EVENT_PAYLIB_ACTIVATION_PLUSTARD
            )
            is MobPaySelectionStep -> getView().trackEvent(TagType.PULSAR_CARDS_CLICK_EVENT_PAYLIB_CHOIX_CARTE_ABANDON)
            is MobPayPhoneConfirmationStep -> getView().trackEvent(
                TagType.PULSAR_CARDS_CLICK_EVENT_PAYLIB_CONFIRMATION_NUMERO_ABANDON
            )
            else -> Unit
        }
    }

    override fun isPhoneChangeStep(): Boolean {
        return router.currentStep.javaClass == MobPayPhoneChangeStep::class.java
    }

    /**
     * The use case is initialized before the router resets and advances, because the first
     * nextStep reads the use case's entry point to pick the onboarding step.
     */
    override fun onEntryPointSelected(id: String, entryPoint: MobPayEntryPoint) {
        useCase.initialize(id, entryPoint)
        router.reset()
        val nextWorkflow = router.nextStep()
        updateView(nextWorkflow, animateProgress = true)
    }

    private fun subscribeAction() {
        // Actions are buffered rather than dropped; an error is only logged, and since it ends the
        // stream no further steps are driven by the use case.
        subscribe(
            flowable = useCase.action.toFlowable(BackpressureStrategy.BUFFER),
            onNext = {
                when (it) {
                    is MobPayAction.NextStep -> {
                        val nextWorkflow = router.nextStep()
                        updateView(nextWorkflow, animateProgress = true)
                    }
                }
            },
            onComplete = {},
            onError = {
                Timber.e(it)
            }
        )
    }

    private fun updateView(workflow: MobPayWorkflow, animateProgress: Boolean) {
        // The start step never asks for a carousel reload; the end step passes the router's flag,
        // true after success and false when backing out of it.
        when (workflow) {
            is StartMobPayWorkflow -> getView().showStartStep(false)
            is MobPayOnboardingStep -> getView().showOnboardingStep(animateProgress)
            is MobPayEulaStep -> getView().showEulaStep(animateProgress)
            is MobPaySelectionStep -> getView().showSelectionStep(animateProgress)
            is MobPayPhoneConfirmationStep -> getView().showPhoneConfirmationStep(animateProgress)
            is MobPayPhoneChangeStep -> getView().showPhoneChangeStep(animateProgress)
            is MobPaySuccessStep -> getView().showSuccessStep(animateProgress)
            is EndMobPayWorkflow -> getView().showStartStep(workflow.shouldReloadCarousel)
        }
    }
}
