package fr.lantabex.pulsar.login.domain.login

/**
 * The steps of a sign-in, as LoginUseCase reports them.
 */
sealed class LoginState {
    /** No sign-in is running. */
    object Idle : LoginState()

    /** A call to the authentication server is running. */
    object Connecting : LoginState()

    /** The confidential code of [identifier] is asked for, on a keypad with the digits in [keys] order. */
    data class Password(val identifier: String, val keys: List<String>, val isFirstAttempt: Boolean) : LoginState()

    /** The code must be renewed: a new one is asked for, then confirmed. */
    data class NewPassword(val authWaitForDelay: Long = 0L, val keys: List<String>) : LoginState()

    /** The user is signed in and the host application's session is set up. */
    object Connected : LoginState()

    data class Error(val throwable: Throwable) : LoginState()
}
