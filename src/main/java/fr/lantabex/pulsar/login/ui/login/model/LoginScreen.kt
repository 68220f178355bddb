package fr.lantabex.pulsar.login.ui.login.model

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * What a sign-in screen shows for each step of the sign-in.
 */
sealed class LoginScreen {
    object Loading : LoginScreen()

    /** The identifier is asked for, [identifier] filled in when known. */
    data class Identifier(val identifier: String?) : LoginScreen()

    /** Biometry is offered once signed in. */
    object Biometry : LoginScreen()

    data class Success(val userName: String? = null) : LoginScreen()

    /**
     * The code keypad: a new code and its confirmation when [isChangeRequired], else the current
     * code. [passwordSettings] is the order of the digits on the keypad; [inputSettings] is true
     * for a numeric code.
     */
    data class Password(
        val isPasswordRenewal: Boolean = false,
        val authWaitForDelay: Long = 0L,
        val isFirstAttempt: Boolean = true,
        val passwordSettings: List<String>? = null,
        val inputSettings: Boolean = true
    ) : LoginScreen() {
        val isChangeRequired: Boolean get() = isPasswordRenewal
    }

    /** A refused step: [message] when the screen has its own text for it, else the error's. */
    data class Error(val throwable: Throwable, val message: StringFactory?) : LoginScreen()

    /** The sign-in is to be confirmed on the Securpass device of the given [type]. */
    data class SecurPassInBand(val type: String) : LoginScreen()
}
