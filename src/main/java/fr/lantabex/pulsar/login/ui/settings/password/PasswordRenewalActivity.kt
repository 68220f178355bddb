/*
 * Runs the password renewal flow as a view that its presenter drives. initView passes the launch
 * mode to the presenter, which then pushes LoginScreen states into showLoginScreen. Each state
 * either swaps in a password fragment or hands the screen to the loader for progress, success or
 * error. The launch mode is read from the ARG_IS_FROM_AUTHENT extra on every access and decides
 * whether the close item shows, what back does and whether success opens onboarding. A cancelable
 * listener registered by a running step gets back presses first.
 */
package fr.lantabex.pulsar.login.ui.settings.password

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.biometric.BiometricPrompt
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.login.CancelableListener
import fr.lantabex.pulsar.login.ui.login.model.LoginScreen
import fr.lantabex.pulsar.login.ui.login.password.ChangePasswordFragment
import fr.lantabex.pulsar.login.ui.login.password.InputPasswordFragment
import fr.lantabex.pulsar.login.ui.model.BiometricPromptModel
import fr.lantabex.pulsar.sdk.authentication.ui.LoginAuthentProvider
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.getErrorMessage
import fr.lantabex.pulsar.sdk.utils.MainExecutor
import fr.lantabex.pulsar.sdk.utils.extension.android.closeActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.navigationIntent
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import kotlinx.android.synthetic.main.settings_password_renewal_activity.*
import org.koin.android.ext.android.inject
import timber.log.Timber

internal class PasswordRenewalActivity : MvpActivity<PasswordRenewalContract.View, PasswordRenewalContract.Presenter>(), PasswordRenewalContract.View {

    override val layoutId: Int = R.layout.settings_password_renewal_activity

    override val presenter: PasswordRenewalContract.Presenter by inject()
    override val menuResId: Int = R.menu.menu_generic_close

    private val loginAuthentProvider: LoginAuthentProvider by inject()

    /**
     * Holds the last screen shown, so a repeated equal state is only logged and does not rebuild
     * fragments or reset the loader.
     */
    private var loginScreen: LoginScreen? = null

    /**
     * Set by showCancelableProgress and cleared by removeCancelableListener, but only when that
     * same listener is passed back.
     */
    private var cancelableListener: CancelableListener? = null

    /**
     * A missing extras bundle or a missing key both give false, so a plain launch counts as not
     * coming from authentication.
     */
    private val isFromAuthent: Boolean
        get() = intent.extras?.getBoolean(ARG_IS_FROM_AUTHENT, false) ?: false

    companion object {
        const val ARG_IS_FROM_AUTHENT = "ARG_IS_FROM_AUTHENT"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.close) onCloseOptionSelected() else super.onOptionsItemSelected(item)

    private fun onCloseOptionSelected(): Boolean {
        onBackPressed()
        return true
    }

    override fun close() {
        closeActivity()
    }

    override fun showLoading() {
        showContent(false)
        loader.show(R.string.generic_loading_message)
    }

    override fun onBackPressed() {
        // If the listener's cancel returns true, the back press is consumed here. If it returns
        // false, or there is no listener, the presenter decides through onBack(isFromAuthent).
        cancelableListener?.also {
            if (it.cancel()) return
        }
        presenter.onBack(isFromAuthent)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // When launched from authentication the close item is hidden, so the only way out is back,
        // which the presenter receives with fromAuthent true.
        menu.findItem(R.id.close).isVisible = !isFromAuthent
        return true
    }

    override fun authenticate(id: String) {
        loginAuthentProvider.launchAuthentication(this, id)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Touches outside the window never finish the activity while the flow starts.
        setCancelable(false, false)
        presenter.initialize(isFromAuthent)
    }

    override fun showLoginScreen(loginScreen: LoginScreen) {
        // Comparison uses LoginScreen equality, so for example two equal Error states in a row
        // show the message only once.
        if (loginScreen != this.loginScreen) {
            Timber.d("Login screen is $loginScreen")
            this.loginScreen = loginScreen
            when (loginScreen) {
                is LoginScreen.Success -> showSuccess()
                is LoginScreen.Loading -> startLoading()
                is LoginScreen.Biometry -> manageBiometry()
                is LoginScreen.Password -> showPasswordScreen(loginScreen)
                is LoginScreen.Error -> showError(loginScreen.throwable)
                else -> Timber.d("Non managed screen is $loginScreen")
            }
        } else {
            Timber.d("Repeated screen is $loginScreen")
        }
    }

    private fun showPasswordScreen(passwordScreen: LoginScreen.Password) {
        showContent(true)
        replaceFragment(
                R.id.loginFragmentContainer,
                if (passwordScreen.isChangeRequired) {
                    ChangePasswordFragment.newInstance(passwordScreen.passwordSettings)
                } else {
                    InputPasswordFragment.newInstance(
                            passwordScreen.inputSettings,
                            passwordScreen.passwordSettings
                    )
                }
        )
    }

    fun showCancelableProgress(cancelableListener: CancelableListener, cancelable: Boolean) {
        this.cancelableListener = cancelableListener
        setCancelable(cancelable, false)
    }

    fun removeCancelableListener(cancelableListener: CancelableListener) {
        // Only the registered listener can clear itself, so a stale listener from an earlier step
        // leaves the current one in place.
        if (this.cancelableListener == cancelableListener) {
            this.cancelableListener = null
            setCancelable(false, false)
        }
    }

    /**
     * A null argument clears the current listener by passing it to removeCancelableListener, which
     * matches by construction. A non-null listener is registered with its own cancelable flag.
     */
    override fun setCancelableListener(listener: CancelableListener?) {
        if (listener != null) showCancelableProgress(listener, listener.isCancelable())
        else cancelableListener?.let(::removeCancelableListener)
    }

    /**
     * The showBack flag is ignored here; only the listener is forwarded.
     */
    override fun showCancelableScreen(listener: CancelableListener?, showBack: Boolean) = setCancelableListener(listener)

    override fun onLoginSucceeded() = showLoginScreen(LoginScreen.Success())

    /**
     * A cancelable step lets a touch outside the screen close it when [closeOnTouchOutside].
     */
    private fun setCancelable(cancelable: Boolean, closeOnTouchOutside: Boolean) {
        // Every caller here passes false for closeOnTouchOutside, so this always turns
        // finish-on-touch-outside off.
        setFinishOnTouchOutside(cancelable && closeOnTouchOutside)
    }

    override fun showBiometricPrompt(biometricPromptModel: BiometricPromptModel) {
        // Builds a new prompt on each call and delivers its callbacks through MainExecutor. The
        // outcome goes to the model's callback, not to this activity.
        BiometricPrompt(this, MainExecutor(), biometricPromptModel.callback)
            .authenticate(biometricPromptModel.promptInfo, biometricPromptModel.cryptoObject)
    }

    private fun showSuccess() {
        tagManager.track("authentification_application_Pageload_motdepassemisajour")
        showContent(false)
        loader
                .showSuccess(getString(R.string.login_settings_password_renewed)) {
                    // The continue button is wired only once success is shown. From authentication
                    // it starts onboarding before finishing; otherwise it only finishes.
                    continueAction.setOnClickListener {
                        tagManager.track("authentification_application_Clickevent_motdepassemisajour_continuernavigation")

                        if (isFromAuthent) {
                            openOnBoarding()
                        }
                        this.finish()
                    }
                    continueAction.visibility = View.VISIBLE
                }
    }

    private fun showError(throwable: Throwable) {
        showContent(false)
        loader
                .showMessage(throwable.getErrorMessage().interpret(this))
    }

    /**
     * The fragment container and the loader are never visible together.
     */
    private fun showContent(visible: Boolean) {
        loginFragmentContainer.visibility = if (visible) View.VISIBLE else View.GONE
        loader.visibility = if (visible) View.GONE else View.VISIBLE
    }

    private fun openOnBoarding() {
        val pathIntent = navigationIntent(R.string.navigation_path_on_boarding)
        // FORWARD_RESULT hands this activity's result target to onboarding, so a result set there
        // reaches whoever started this activity.
        pathIntent.flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
        startActivity(pathIntent)
    }

    private fun startLoading() {
        setCancelable(false, false)
        showLoading()
    }

    private fun manageBiometry() {
        // Shows the rationale before asking for the fingerprint permission. The presenter then
        // learns of the outcome through onBiometryAuthorized or onBiometryDenied.
        withPermissions(arrayOf(Manifest.permission.USE_FINGERPRINT)) {
            rationale(
                    R.string.login_biometry_authorization_title,
                    R.string.login_biometry_authorization_message,
                    true
            )
            onGranted { presenter.onBiometryAuthorized() }
            onDenied { presenter.onBiometryDenied() }
        }
    }
}
