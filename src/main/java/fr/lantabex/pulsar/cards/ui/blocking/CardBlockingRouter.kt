package fr.lantabex.pulsar.cards.ui.blocking

import fr.lantabex.pulsar.cards.domain.usecase.card.BlockingEntryPoint
import fr.lantabex.pulsar.cards.domain.usecase.card.CardBlockingUseCase

/**
 * The order of the blocking steps: the reason, its confirmation, the result, then the end. A card
 * that is already blocked has nothing to go through. Going back from the result ends the blocking.
 */
internal class CardBlockingRouter(private val useCase: CardBlockingUseCase) {

    private var currentStep: CardBlockingWorkflow = StartCardBlockingWorkflow()

    fun current(): CardBlockingWorkflow = currentStep

    fun reset() {
        currentStep = StartCardBlockingWorkflow()
    }

    fun moveTo(step: CardBlockingWorkflow) {
        currentStep = step
    }

    fun next(): CardBlockingWorkflow = moveToStep(when (currentStep) {
        is StartCardBlockingWorkflow ->
            if (useCase.entryPoint == BlockingEntryPoint.ACTIVE_CARD) CardBlockingReasonStep() else EndCardBlockingWorkflow(false)
        is CardBlockingReasonStep -> CardBlockingConfirmStep()
        is CardBlockingConfirmStep -> CardBlockingResultStep()
        is CardBlockingResultStep,
        is EndCardBlockingWorkflow -> EndCardBlockingWorkflow(useCase.isCardBlocked || useCase.isCardOrdered)
    })

    fun previous(): CardBlockingWorkflow = moveToStep(when (currentStep) {
        is StartCardBlockingWorkflow,
        is CardBlockingReasonStep -> StartCardBlockingWorkflow()
        is CardBlockingConfirmStep -> CardBlockingReasonStep()
        is CardBlockingResultStep,
        is EndCardBlockingWorkflow -> EndCardBlockingWorkflow(useCase.isCardBlocked || useCase.isCardOrdered)
    })

    private fun moveToStep(step: CardBlockingWorkflow) = step.also { currentStep = it }
}
