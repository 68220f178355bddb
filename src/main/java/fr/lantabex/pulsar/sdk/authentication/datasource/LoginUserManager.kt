package fr.lantabex.pulsar.sdk.authentication.datasource

/**
 * The user's sign-in choices kept on the device (the saved identifier, the biometric sign-in); the
 * login module's LoginUseCase keeps them.
 */
interface LoginUserManager {
    /** The saved user's identifier for the bank [bankCode], null when there is none. */
    fun savedUserId(bankCode: String): String?

    fun isIdentifierSaved(): Boolean

    fun setIdentifierSaved(saved: Boolean)

    fun forgetIdentifier()

    fun disableBiometricLogin()
}
