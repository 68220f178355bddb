package fr.lantabex.pulsar.sdk.ui.stepup

/**
 * How a step-up (a new authentication asked before a sensitive operation) ended.
 */
sealed class StepUpResult {
    /**
     * The user authenticated; [transactionId] is the transaction the authentication validated.
     */
    data class Success(val transactionId: String?) : StepUpResult()

    /**
     * The user left the authentication.
     */
    object Canceled : StepUpResult()

    /**
     * The authentication ended without a result the app knows.
     */
    object Aborted : StepUpResult()

    /**
     * The authentication failed with [message].
     */
    data class Error(val message: String) : StepUpResult()
}
