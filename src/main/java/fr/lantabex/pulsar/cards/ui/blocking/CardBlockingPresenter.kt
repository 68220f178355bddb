package fr.lantabex.pulsar.cards.ui.blocking

import fr.lantabex.pulsar.cards.domain.usecase.card.BlockingEntryPoint
import fr.lantabex.pulsar.cards.domain.usecase.card.CardBlockingAction
import fr.lantabex.pulsar.cards.domain.usecase.card.CardBlockingUseCase
import fr.lantabex.pulsar.cards.ui.controller.CardIntentHelper
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * Coordinate the card blocking workflow.
 * - Initialize the [CardBlockingUseCase] and wait for its initialization
 * - Subscribe to the [CardBlockingUseCase.actions] and handle the next actions to show in the workflow
 * - Manage back clicks from views (which implementation is actually handled by [CardBlockingRouter])
 *
 * @see [CardBlockingContract.Presenter]
 */
internal class CardBlockingPresenter(
    /**
     * Scheduler provider given to the [AbstractPresenter]
     */
    scheduler: SchedulerProvider,
    /**
     * Use case handling the card blocking steps data
     */
    private val useCase: CardBlockingUseCase,
    /**
     * Router giving the current, next and previous blocking steps
     */
    private val router: CardBlockingRouter
) : AbstractPresenter<CardBlockingContract.View>(scheduler), CardBlockingContract.Presenter {

    /**
     * An empty id shows the default error without setting up the use case or loading, so no step
     * is ever shown.
     */
    override fun initialize(id: String, entry: BlockingEntryPoint, isFromDoubtRemoval: Boolean) {
        if (id.isNotEmpty()) {
            useCase.initialize(id, entry, isFromDoubtRemoval)
            // The first step appears only after the load completes and the view reports it is
            // ready; a load failure goes to showError instead.
            subscribeCompletable(
                useCase.loadCard(),
                { getView().whenReady { continueFlow() } },
                { getView().showError(it) }
            )
        } else {
            getView().showDefaultError()
        }
    }

    override fun start() {
        subscribeAction()
    }

    override fun onHelpClicked() {
        // The end intent reports changes when the card is already blocked or ordered.
        getView().launch(CardIntentHelper.endIntent((useCase.isCardBlocked) || (useCase.isCardOrdered)))
    }

    override fun onBackPressed() {
        // The direction flag comes from the previous step itself rather than being forced, so
        // going back can still animate as forward.
        val previousStep = router.previous()
        showStep(previousStep, previousStep.isNextScreen())
    }

    private fun subscribeAction() {
        // The completion and error handlers are empty, so an error on the actions stream ends
        // navigation without showing anything.
        subscribeObservable(useCase.action, { action ->
            when (action) {
                is CardBlockingAction.NextStep -> showStep(router.next(), isNextScreen = true)
                is CardBlockingAction.PreviousStep -> {
                    val previousStep = router.previous()
                    showStep(previousStep, previousStep.isNextScreen())
                }
                is CardBlockingAction.LockingCard -> getView().launch(CardIntentHelper.lockingCardIntent())
            }
        }, {}, {})
    }

    /**
     * StartCardBlockingWorkflow and EndCardBlockingWorkflow launch intents instead of showing a
     * screen. Backing past the first step exits, and the end step passes its own hasChanges flag.
     */
    private fun showStep(step: CardBlockingWorkflow, isNextScreen: Boolean) {
        when (step) {
            is StartCardBlockingWorkflow -> getView().launch(CardIntentHelper.exitIntent())
            is CardBlockingReasonStep -> getView().showReasonStep(isNextScreen)
            is CardBlockingConfirmStep -> getView().showConfirmStep(isNextScreen)
            is CardBlockingResultStep -> getView().showResultStep(isNextScreen)
            is EndCardBlockingWorkflow -> getView().launch(CardIntentHelper.endIntent(step.hasChanges()))
        }
    }

    fun continueFlow() {
        // either jumps straight to the reason step or restarts the workflow from its first step
        if (useCase.entryPoint == BlockingEntryPoint.ACTIVE_CARD) {
            // moveTo then current() shows the reason step while keeping the router positioned
            // there, so later next and previous calls start from it.
            router.moveTo(CardBlockingReasonStep())
            showStep(router.current(), isNextScreen = true)
        } else {
            // The reset must come before next(), otherwise next() would move on from a leftover
            // position instead of the first step.
            router.reset()
            showStep(router.next(), isNextScreen = true)
        }
    }
}
