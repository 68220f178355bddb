package fr.lantabex.pulsar.login.ui.login

/**
 * Every default is false, so implementers opt in to each behaviour.
 */
interface CancelableListener {
    fun isCancelable(): Boolean = false
    fun canGoBack(): Boolean = false
    fun isDismissOnTouchOutside(): Boolean = false

    /** Handles a back press; true when it was used. */
    fun cancel(): Boolean = false
}
