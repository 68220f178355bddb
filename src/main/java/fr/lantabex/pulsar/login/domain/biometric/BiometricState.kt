package fr.lantabex.pulsar.login.domain.biometric

/**
 * What became of the biometric prompt.
 */
sealed class BiometricState {
    object Idle : BiometricState()

    /** The fingerprint was accepted and the code is now kept for the biometric sign-in. */
    object EnrollmentSuccess : BiometricState()

    /** The user closed the prompt. */
    object Cancelled : BiometricState()

    /** The fingerprint was not recognised. */
    object Failed : BiometricState()

    data class Error(val code: Int, val message: CharSequence) : BiometricState()
}
