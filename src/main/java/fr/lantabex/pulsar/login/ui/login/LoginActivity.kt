/*
 * Binds the identifier form and hosts the code keypad fragment, while the presenter decides,
 * through showLoginScreen, which LoginScreen is shown. Clicks go to the presenter, which drives
 * the sign-in and calls back with screens, errors, or the end of the screen. The screen ends only
 * through onLoginSucceeded, cancelAndClose or openPasswordRenewal. The keypad fragment registers
 * itself as cancelableListener so it gets the back press before the presenter does, and
 * currentScreen remembers the last screen shown so that an identical one can be skipped.
 */
package fr.lantabex.pulsar.login.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.biometric.BiometricPrompt
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.domain.login.AuthenticationType
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.login.ui.login.model.LoginScreen
import fr.lantabex.pulsar.login.ui.login.password.InputPasswordFragment
import fr.lantabex.pulsar.login.ui.model.BiometricPromptModel
import fr.lantabex.pulsar.login.ui.settings.password.PasswordRenewalActivity
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.LoginNavigationProvider
import fr.lantabex.pulsar.sdk.utils.MainExecutor
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The sign-in screen of the login module: the identifier, then the confidential code on a keypad
 * whose digits the server shuffles. It ends with RESULT_OK once the user is signed in and the
 * host application's session is set up, RESULT_CANCELED when the user leaves, and
 * [RESULT_POST_AUTHENTICATION_ERROR] when that set-up failed. For a third party, the result carries
 * the address to go back to in EXTRA_REDIRECT.
 */
class LoginActivity : MvpActivity<LoginContract.View, LoginContract.Presenter>(), LoginContract.View, LoginCallback {

    override val layoutId: Int = R.layout.login_activity

    override val presenter: LoginContract.Presenter by inject {
        // Both values are read from the launching intent when the presenter is first used. A
        // missing login gives null and a missing save flag gives false.
        parametersOf(intent.getStringExtra(EXTRA_USER_LOGIN), intent.getBooleanExtra(EXTRA_SAVE_IDENTIFIER, false))
    }

    private val loginUseCase: LoginUseCase by inject()
    private val loginNavigationProvider: LoginNavigationProvider by inject()
    private val configuration: PulsarConfiguration by inject()

    /**
     * Re-read from the intent on each access as an ordinal into AuthenticationType.values(). With
     * no extra it is STANDARD, so a caller must pass an ordinal within range.
     */
    private val authenticationType: AuthenticationType
        get() = AuthenticationType.values()[intent.getIntExtra(EXTRA_AUTHENTICATION_TYPE, AuthenticationType.STANDARD.ordinal)]

    private lateinit var identifierGroup: View
    private lateinit var identifierInput: EditText
    private lateinit var errorMessage: TextView
    private lateinit var loader: View
    private lateinit var fragmentContainer: View

    /**
     * Set by the keypad fragment while its view exists and cleared to null when that view is
     * destroyed.
     */
    private var cancelableListener: CancelableListener? = null
    private var currentScreen: LoginScreen? = null

    override fun initView(savedInstanceState: Bundle?) {
        identifierGroup = findViewById(R.id.loginIdentifierGroup)
        identifierInput = findViewById(R.id.loginIdentifierInput)
        errorMessage = findViewById(R.id.loginErrorMessage)
        loader = findViewById(R.id.loginLoader)
        fragmentContainer = findViewById(R.id.loginFragmentContainer)

        // Chosen before onViewReady so that the presenter knows the flow before the first screen
        // is shown.
        presenter.selectAuthenticationType(authenticationType)
        // Only a present bank code overwrites the configuration's user; without the extra the
        // stored bank code is kept.
        intent.getStringExtra(EXTRA_BANK_CODE)?.let { configuration.user.bankCode = it }
        findViewById<View>(R.id.loginContinueButton).setOnClickListener {
            // The raw field text is sent as typed; the presenter trims it and rejects an empty
            // identifier.
            presenter.startLogin(identifierInput.text.toString(), null)
        }
        findViewById<View>(R.id.loginIdentifierLost).apply {
            visibility = if (configuration.isFeatureEnabled(LoginFeatures.LOST_IDENTIFIER)) View.VISIBLE else View.GONE
            setOnClickListener { startActivity(loginNavigationProvider.createIdLostIntent(this@LoginActivity)) }
        }
        findViewById<View>(R.id.loginCodeForgotten).apply {
            visibility = if (configuration.isFeatureEnabled(LoginFeatures.LOST_PASSWORD)) View.VISIBLE else View.GONE
            setOnClickListener {
                // The presenter cancels the sign-in in progress before the forgotten-code screen
                // opens over this one.
                presenter.onForgotPassword()
                startActivity(loginNavigationProvider.createCodeForgotIntent(this@LoginActivity))
            }
        }
        // Called last because it shows the identifier screen through the views bound above.
        presenter.onViewReady()
    }

    override fun onBackPressedCustom() {
        // The keypad fragment may consume the back press; only when it returns false, or when no
        // fragment is registered, does the presenter decide between going back to the identifier
        // and leaving.
        if (cancelableListener?.cancel() == true) return
        presenter.onBackPressed()
    }

    override fun showLoginScreen(loginScreen: LoginScreen, forceRebind: Boolean) {
        // LoginScreen subclasses are data classes or objects, so an equal screen is skipped unless
        // forced. The presenter forces a rebind for a non-first Password attempt, so a keypad with
        // the same keys still comes back fresh and the error is shown.
        if (loginScreen == currentScreen && !forceRebind) return
        currentScreen = loginScreen
        when (loginScreen) {
            is LoginScreen.Identifier -> {
                errorMessage.visibility = View.GONE
                identifierGroup.visibility = View.VISIBLE
                fragmentContainer.visibility = View.GONE
                // Only an empty field is filled, so text the user already typed survives going
                // back from the keypad.
                if (identifierInput.text.isEmpty()) identifierInput.setText(loginScreen.identifier.orEmpty())
            }
            is LoginScreen.Password -> if (loginScreen.isChangeRequired) {
                openPasswordRenewal()
            } else {
                identifierGroup.visibility = View.GONE
                fragmentContainer.visibility = View.VISIBLE
                // The code asked for again means the last one was refused.
                if (loginScreen.isFirstAttempt) errorMessage.visibility = View.GONE
                else showScreenError(LoginScreen.Error(IllegalArgumentException("Wrong code"), stringFactoryOf(R.string.login_error_wrong_credentials)))
                // commitNow attaches the new keypad synchronously. It replaces any previous
                // keypad, so the presenter's typed digits start over with the new fragment's
                // presenter. inputSettings is passed as the NUMERIC argument and passwordSettings
                // as the KEYS order.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.loginFragmentContainer, InputPasswordFragment.newInstance(loginScreen.inputSettings, loginScreen.passwordSettings))
                    .commitNow()
            }
            is LoginScreen.Success -> onLoginSucceeded()
            is LoginScreen.Error -> showScreenError(loginScreen)
            LoginScreen.Loading -> showLoader()
            // Biometry needs no change here; the prompt is shown separately by
            // showBiometricPrompt.
            LoginScreen.Biometry -> Unit
            is LoginScreen.SecurPassInBand -> showSecurPassInBand(loginScreen)
        }
    }

    /**
     * The server asks for a new code before the session opens: the renewal screen takes over, and
     * the result of the sign-in goes from it (then the onboarding) to this screen's caller.
     */
    private fun openPasswordRenewal() {
        startActivity(Intent(this, PasswordRenewalActivity::class.java)
            .putExtra(PasswordRenewalActivity.ARG_IS_FROM_AUTHENT, true)
            .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
        // Once the reply target has moved to the renewal screen, this screen leaves the stack
        // without setting a result of its own.
        finish()
    }

    override fun showScreenError(error: LoginScreen.Error) {
        hideLoader()
        // The presenter gives a null message for errors it has no text for, so those show the
        // generic technical error.
        errorMessage.text = error.message?.interpret(this) ?: getString(R.string.technical_error_message)
        errorMessage.visibility = View.VISIBLE
    }

    override fun showLoader() {
        loader.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        loader.visibility = View.GONE
    }

    /**
     * Same effect as hideLoader: content is shown by hiding the loader, because the identifier and
     * keypad visibility is set by showLoginScreen.
     */
    override fun showContent() {
        loader.visibility = View.GONE
    }

    /**
     * The identifier field's window token is used even when the keypad is shown; both live in this
     * activity's window.
     */
    override fun dismissKeyboard() {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(identifierInput.windowToken, 0)
    }

    /**
     * Leaves the sign-in: a failure of the host application's session after the user was signed
     * in gives [RESULT_POST_AUTHENTICATION_ERROR], anything else RESULT_CANCELED.
     */
    override fun cancelAndClose(error: Throwable?) {
        // Android's RESULT_OK is -1 and RESULT_CANCELED is 0, so -2 tells the caller apart from
        // both.
        setResult(if (error != null) RESULT_POST_AUTHENTICATION_ERROR else Activity.RESULT_CANCELED)
        finish()
    }

    override fun onLoginSucceeded() {
        when (authenticationType) {
            AuthenticationType.STANDARD -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            // The redirect address comes asynchronously and is delivered on the main thread before
            // the result is set. A failure is passed to cancelAndClose as non-null, which gives
            // RESULT_POST_AUTHENTICATION_ERROR.
            AuthenticationType.TPP_AISP -> loginUseCase.tppRedirection().observeOn(AndroidSchedulers.mainThread())
                .subscribe(::finishWithRedirect) { cancelAndClose(it) }
            // The address comes from the launching intent and may be null; it is still returned
            // under EXTRA_REDIRECT.
            AuthenticationType.TPP_PISP -> finishWithRedirect(intent.getStringExtra(EXTRA_PISP_URL_REDIRECTION))
        }
    }

    private fun finishWithRedirect(redirect: String?) {
        // RESULT_OK with data is used only for the third-party flows; STANDARD returns RESULT_OK
        // with no intent.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_REDIRECT, redirect))
        finish()
    }

    override fun setCancelableListener(listener: CancelableListener?) {
        cancelableListener = listener
    }

    override fun showCancelableScreen(listener: CancelableListener?, showBack: Boolean) {
        // showBack is not used; only the listener is kept, as with setCancelableListener.
        setCancelableListener(listener)
    }

    override fun showBiometricPrompt(biometricPromptModel: BiometricPromptModel) {
        // The prompt's callback, prompt info and crypto object all come from the presenter's
        // model, and callbacks run through MainExecutor. The presenter is told after authenticate
        // is called.
        BiometricPrompt(this, MainExecutor(), biometricPromptModel.callback)
            .authenticate(biometricPromptModel.promptInfo, biometricPromptModel.cryptoObject)
        presenter.onBiometryPromptShown()
    }

    override fun showOtpScreen(transactionId: String, fallback: Boolean) {
        // transactionId and fallback are not used. A forced numeric keypad is shown with no key
        // order, so the fragment lays out the digits 0 to 9.
        showLoginScreen(LoginScreen.Password(inputSettings = true), true)
    }

    override fun showOtpError(error: Throwable) {
        // One-time code errors take the same path as sign-in errors, so they also either show a
        // message or close the screen.
        presenter.handleError(error)
    }

    override fun showMessageWithUnlock(message: StringFactory, shouldDisplayUnlockButton: Boolean) {
        // Only the message is shown, as a long toast; shouldDisplayUnlockButton is not used.
        Toast.makeText(this, message.interpret(this), Toast.LENGTH_LONG).show()
    }

    override fun hideSecurityWarning() = Unit

    override fun showSecurPassInBand(securPassConf: LoginScreen.SecurPassInBand) {
        // Only the loader is shown; the device type in securPassConf is not used here.
        showLoader()
    }

    companion object {
        const val EXTRA_USER_LOGIN = "EXTRA_USER_LOGIN"
        const val EXTRA_SAVE_IDENTIFIER = "EXTRA_SAVE_IDENTIFIER"
        const val EXTRA_AUTHENTICATION_TYPE = "EXTRA_AUTHENTICATION_TYPE"
        const val EXTRA_BANK_CODE = "EXTRA_BANK_CODE"
        /**
         * The key string lacks the EXTRA_ prefix, so callers must use this constant rather than
         * the constant's name.
         */
        const val EXTRA_PISP_URL_REDIRECTION = "PISP_URL_REDIRECTION"
        const val EXTRA_REDIRECT = "EXTRA_REDIRECT"

        /** The result when the user was signed in but the host application's session could not be set up. */
        const val RESULT_POST_AUTHENTICATION_ERROR = -2
    }
}
