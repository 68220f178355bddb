package fr.lantabex.pulsar.login.ui.forgotcredentials.securpass

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.InfoScreen
import fr.lantabex.pulsar.sdk.ui.controller.navigation.LoginNavigationProvider
import org.koin.android.ext.android.inject

/**
 * A new code for a user who has Securpass: the identity is checked, then the new code is chosen.
 */
class ForgotPasswordWithSecurPassActivity : InfoScreen() {
    private val loginNavigationProvider: LoginNavigationProvider by inject()

    override val titleRes = R.string.login_code_forgotten
    override val messageRes = R.string.login_forgot_password_securpass_message
    override val actionLabel = R.string.login_continue
    override fun onAction() {
        startActivity(loginNavigationProvider.createCodeForgotIntent(this))
        finish()
    }
}
