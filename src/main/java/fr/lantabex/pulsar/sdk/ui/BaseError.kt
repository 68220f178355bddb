package fr.lantabex.pulsar.sdk.ui

import androidx.appcompat.app.AppCompatDialogFragment
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * A screen that can show errors and messages.
 */
interface BaseError {

    /**
     * Shows [error]; [message] replaces the text derived from the error. With a [retryAction] the
     * message offers to retry, under [retryActionName] when given.
     */
    fun showError(
        error: Throwable,
        screenTitle: StringFactory? = null,
        message: StringFactory? = null,
        retryAction: (AppCompatDialogFragment.() -> Unit)? = null,
        retryActionName: StringFactory? = null
    )

    fun showMessageDialog(messageOptions: MessageOptions, actionOptions: ActionOptions)

    /**
     * The user asked to leave the screen from a message.
     */
    fun onCloseRequested()
}
