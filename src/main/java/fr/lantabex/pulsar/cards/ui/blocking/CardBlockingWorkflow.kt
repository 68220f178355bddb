package fr.lantabex.pulsar.cards.ui.blocking

/**
 * The steps of the blocking of a card; [isNextScreen] tells whether the step slides in as the
 * next one when it is reached going back.
 */
sealed class CardBlockingWorkflow {
    open fun isNextScreen(): Boolean = false
}

class StartCardBlockingWorkflow : CardBlockingWorkflow()

class CardBlockingReasonStep : CardBlockingWorkflow()

class CardBlockingConfirmStep : CardBlockingWorkflow()

class CardBlockingResultStep : CardBlockingWorkflow()

/** The end of the blocking; [hasChanges] when the card changed. */
class EndCardBlockingWorkflow(private val changes: Boolean) : CardBlockingWorkflow() {
    fun hasChanges() = changes
}
