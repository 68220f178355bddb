/*
 * Callbacks for a screen doing a sensitive operation. handleStepUpResult calls onAuthenticated on
 * RESULT_OK, else calls showError with the returned message or a default.
 */
package fr.lantabex.pulsar.sdk.ui

import android.app.Activity
import android.content.Intent

internal interface SensitiveOperationView {
    fun showMessage(message: String)
    fun onAuthenticated()
    fun onAuthenticationSkipped() = Unit
    fun showError(message: String)
    fun handleStepUpResult(resultCode: Int, data: Intent?) = when (resultCode) {
        Activity.RESULT_OK -> onAuthenticated()
        else -> {
            val message = data?.getStringExtra("AUTHENTICATION_STEP_UP_ERROR_MESSAGE") ?: "Erreur technique"
            showError(message)
        }
    }
}
