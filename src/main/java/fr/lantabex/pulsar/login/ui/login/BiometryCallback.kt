/*
 * Receives the signal that biometric authentication has succeeded.
 */
package fr.lantabex.pulsar.login.ui.login

interface BiometryCallback {
    fun onBiometryAuthenticated()
}
