/*
 * Declares the view/presenter contract for the login flow. The presenter loads a login screen
 * description and runs the chosen authentication type, OTP submission, token login, biometric
 * prompts and error handling. It pushes results back through the view. The view renders screens
 * and errors, toggles the loader and keyboard, shows OTP and biometric prompts, and can cancel and
 * close with an optional cause. onViewReady and onViewDetached tie the presenter to the view's
 * lifecycle.
 */
package fr.lantabex.pulsar.login.ui.login

import fr.lantabex.pulsar.login.ui.model.BiometricPromptModel
import fr.lantabex.pulsar.login.domain.login.AuthenticationType
import fr.lantabex.pulsar.login.ui.model.ClientType
import fr.lantabex.pulsar.login.ui.login.model.LoginScreen
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface LoginContract {

    interface View : BaseView<Presenter> {

        fun showScreenError(error: LoginScreen.Error)
        fun showLoginScreen(loginScreen: LoginScreen, forceRebind: Boolean)
        fun hideLoader()
        fun showLoader()
        /**
         * error defaults to null, so the view can close without reporting a cause.
         */
        fun cancelAndClose(error: Throwable? = null)
        fun showContent()
        fun dismissKeyboard()
        fun showBiometricPrompt(biometricPromptModel: BiometricPromptModel)
        fun showOtpScreen(transactionId: String, fallback: Boolean)
        fun showOtpError(error: Throwable)
        /**
         * The flag decides whether an unlock button accompanies the message.
         */
        fun showMessageWithUnlock(message: StringFactory, shouldDisplayUnlockButton: Boolean)
        fun hideSecurityWarning()
        fun showSecurPassInBand(securPassConf: LoginScreen.SecurPassInBand)
    }

    interface Presenter : BasePresenter<LoginContract.View> {

        fun onScreenDisplayed()

        fun selectAuthenticationType(type: AuthenticationType)

        fun handleError(throwable: Throwable)

        fun onCancel()

        fun submitOtpCode(code: String)

        fun isBiometryAvailable(): Boolean

        fun loginWithToken(token: String?)

        fun loadLoginScreen(fromDeepLink: Boolean)

        fun onDateSelected(date: String)

        fun handleUniversalLink(universalLink: Boolean)

        fun configureClient(showLoader: Boolean, typeClient: ClientType)

        fun onLoginTimeout()

        /**
         * Both identifiers may be null, so login can start without a known user.
         */
        fun startLogin(identifier: String?, secondaryIdentifier: String?)

        fun onViewReady()

        fun onViewDetached()

        fun onBackPressed()

        fun onForgotPassword()
        fun handleSecurPassInBand(securPassConf: LoginScreen.SecurPassInBand)
        fun abort()
        fun onBiometryPromptShown()
        fun retryLogin()
    }
}
