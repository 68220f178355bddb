package fr.lantabex.pulsar.login.ui.settings.password

import fr.lantabex.pulsar.login.ui.login.LoginCallback
import fr.lantabex.pulsar.login.ui.login.model.LoginScreen
import fr.lantabex.pulsar.login.ui.model.BiometricPromptModel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

internal interface PasswordRenewalContract {

    interface View : BaseView<Presenter>, LoginCallback {

        /**
         * Shows a new screen for a cycle login step
         */
        fun showLoginScreen(loginScreen: LoginScreen)

        /**
         * Shows biometric fingerprint prompt
         */
        fun showBiometricPrompt(biometricPromptModel: BiometricPromptModel)

        /**
         * Shows the loader in place of the screen's content.
         */
        fun showLoading()

        /**
         * Ends the renewal screen without going through back handling.
         */
        fun close()

        /**
         * Starts authentication for the given id via the injected provider.
         */
        fun authenticate(id: String)
    }

    interface Presenter : BasePresenter<View> {

        /**
         * Initialize the presenter with password renewal launch type
         */
        fun initialize(fromAuthent: Boolean)

        /**
         * Manages activity back press
         * @param fromAuthent if activity has been launched from authent activity
         */
        fun onBack(fromAuthent: Boolean)

        /**
         * Called once the fingerprint permission is granted.
         */
        fun onBiometryAuthorized()

        /**
         * Called when the fingerprint permission is refused.
         */
        fun onBiometryDenied()
    }
}
