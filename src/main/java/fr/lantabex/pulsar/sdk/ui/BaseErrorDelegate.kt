/*
 * Maps a failure to the dialog text, analytics tag and optional title, and shows them through
 * BaseErrorDelegate. showError first sends an expired session to the timeout listener. Otherwise
 * it tracks the tag from getErrorTag and builds a MessageDialogFragment from getErrorTitle and
 * getErrorMessage. showMessageDialog builds the same kind of dialog from options given by the
 * caller instead of from an error. The three mapping functions test the types in the same order,
 * so an error that matches several branches takes the first one.
 */
package fr.lantabex.pulsar.sdk.ui

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment

import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionExpiredException
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.HTMLErrorPageException
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.HabilitationException
import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.datasource.keepalive.OnSessionTimeOutListener
import fr.lantabex.pulsar.sdk.ui.utils.message.MessageDialogFragment
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromResource
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromText
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret

import java.io.IOException

/**
 * The order of the branches decides the text when an error matches more than one type; any type
 * not listed gets the technical-error text.
 */
internal fun Throwable.getErrorMessage(): StringFactory {
    return when (this) {
        is HTMLErrorPageException -> fromResource(R.string.service_unavailable_message)
        is IOException -> fromResource(R.string.no_network_message)
        is HabilitationException -> fromResource(R.string.no_habilitation_message)
        is BAPIException -> if ("null" == message) {
            fromResource(R.string.technical_error_message)
        } else {
            fromText(message)
        }
        else -> fromResource(R.string.technical_error_message)
    }
}

/**
 * Every branch returns a tag, so the caller's null check never skips tracking. BAPIException has
 * no branch of its own and gets the technical tag.
 */
internal fun Throwable.getErrorTag(): TagType? {
    return when (this) {
        is HTMLErrorPageException -> TagType.PULSAR_GENERIQUE_ERREUR_SERVICE
        is IOException -> TagType.PULSAR_GENERIQUE_ERREUR_RESEAU
        is HabilitationException -> TagType.PULSAR_GENERIQUE_ERREUR_HABILITATION
        else -> TagType.PULSAR_GENERIQUE_ERREUR_TECHNIQUE
    }
}

/**
 * Returns null for BAPIException and for any error not listed, and showError then leaves the
 * dialog title unset.
 */
@StringRes
internal fun Throwable.getErrorTitle(): Int? {
    return when (this) {
        is HTMLErrorPageException -> R.string.service_unavailable_title
        is IOException -> R.string.error_title
        is HabilitationException -> R.string.no_habilitation_title
        else -> null
    }
}

/**
 * Shows the errors and messages of a screen over [navigator] as a [MessageDialogFragment]. An
 * expired session is not shown: [onSessionTimeOutListener] takes the user back to sign-in.
 */
class BaseErrorDelegate(
    private val navigator: AppCompatActivity,
    private val tagManager: TagManager,
    private val onSessionTimeOutListener: OnSessionTimeOutListener
) {

    /**
     * Tags the error, then shows its title and [message] (the text derived from the error when
     * null). With a [retryAction], the main button retries and a second one closes the message.
     */
    fun showError(
        error: Throwable,
        screenTitle: StringFactory? = null,
        message: StringFactory? = null,
        retryAction: (AppCompatDialogFragment.() -> Unit)? = null,
        retryActionName: StringFactory? = null
    ) {
        // This check runs first, so an expired session is neither tagged nor shown; only the
        // listener runs, with the activity.
        if (error is SessionExpiredException) {
            onSessionTimeOutListener.onSessionTimeOut(navigator)
            return
        }
        error.getErrorTag()?.let { tagManager.track(it) }
        MessageDialogFragment.show(navigator) {
            setScreenTitle(screenTitle?.interpret(navigator))
            error.getErrorTitle()?.let { setTitle(it) }
            // An explicit message wins over the one derived from the error; e.g. an IOException
            // with no message passed shows the no-network text.
            setMessage((message ?: error.getErrorMessage()).interpret(navigator))
            // With a retry action, the main button (caller's label or the default retry text) runs
            // retryAction on the dialog, and Close dismisses it. Without one, a single Close
            // button dismisses it.
            if (retryAction != null) {
                setPositiveButton(retryActionName?.interpret(navigator) ?: navigator.getString(R.string.pulsar_ui_retry), retryAction)
                setNegativeButton(navigator.getString(R.string.pulsar_ui_close)) { dismiss() }
            } else {
                setPositiveButton(navigator.getString(R.string.pulsar_ui_close)) { dismiss() }
            }
        }
    }

    /**
     * Shows the message of [messageOptions] with the buttons of [actionOptions]. The server's own
     * wording, when given, replaces the message.
     */
    fun showMessageDialog(messageOptions: MessageOptions, actionOptions: ActionOptions) {
        MessageDialogFragment.show(navigator) {
            setScreenTitle(messageOptions.screenTitle?.interpret(navigator))
            setTitle(messageOptions.title?.interpret(navigator))
            // messageFromBAPI takes precedence over message; when both are null, null is passed to
            // setMessage.
            setMessage((messageOptions.messageFromBAPI ?: messageOptions.message)?.interpret(navigator))
            setIllustration(messageOptions.illustration)
            setFooter(messageOptions.footer?.interpret(navigator))
            setPositiveButton(actionOptions.primaryLabel.interpret(navigator), actionOptions.primaryAction)
            // The primary button is always added; a second button appears only with a secondary
            // action, and its label defaults to Close.
            actionOptions.secondaryAction?.let {
                setNegativeButton(
                    actionOptions.secondaryLabel?.interpret(navigator) ?: navigator.getString(R.string.pulsar_ui_close),
                    it
                )
            }
        }
    }
}
