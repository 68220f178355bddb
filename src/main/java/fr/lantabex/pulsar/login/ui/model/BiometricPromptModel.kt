/*
 * Groups the callback, prompt settings and crypto object needed for one biometric prompt.
 */
package fr.lantabex.pulsar.login.ui.model

import androidx.biometric.BiometricPrompt

data class BiometricPromptModel(
    val callback: BiometricPrompt.AuthenticationCallback,
    val promptInfo: BiometricPrompt.PromptInfo,
    val cryptoObject: BiometricPrompt.CryptoObject
)
