package unnamed

import android.content.Context
import fr.lantabex.pulsar.forgotcredentialsred.domain.ForgotCredentialsRepository
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

/** The confidential code's length. */
private const val PASSWORD_LENGTH = 6

/**
 * The forgotten identifier's last step: the confidential code, typed on the keypad, proves the
 * customer; the identifier then goes by SMS and the final screen says so.
 */
class LostIdentifierPasswordVerifyPresenter(
    scheduler: SchedulerProvider,
    private val context: Context,
    private val repository: ForgotCredentialsRepository
) : AbstractPresenterRed<LostIdentifierPasswordVerifyView>(scheduler) {

    private var password = ""

    fun onKeyClicked(key: String) {
        if (password.length < PASSWORD_LENGTH) {
            password += key
            showPassword()
        }
    }

    fun clearPassword() {
        password = ""
        showPassword()
    }

    private fun showPassword() {
        view.setPassword(password)
        view.setConfirmEnabled(password.length == PASSWORD_LENGTH)
    }

    fun verifyPassword(password: String) {
        execute(repository.retrieveIdentifier(password), {
            ForgotCredentialsNavigator.openFinalScreen(view as? Context ?: context)
            view.onPasswordVerified()
        }, {
            clearPassword()
            manageException(it)
        })
    }
}
