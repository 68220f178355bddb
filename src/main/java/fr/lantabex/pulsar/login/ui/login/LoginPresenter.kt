/*
 * Subscribes to the use case's LoginState stream in start, and render turns each state into a view
 * call. View events such as startLogin, onBackPressed and onCancel drive the use case in turn.
 * Errors from the stream and from the view all meet in handleError, which either shows a message
 * or closes the screen. The identifier field is shared state: it is set once an identifier is
 * accepted and cleared when the user goes back, and both retryLogin and the Success screen read
 * it.
 */
package fr.lantabex.pulsar.login.ui.login

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.domain.login.AuthenticationType
import fr.lantabex.pulsar.login.domain.login.LoginState
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.login.domain.login.PostAuthenticationException
import fr.lantabex.pulsar.login.ui.login.model.LoginScreen
import fr.lantabex.pulsar.login.ui.model.ClientType
import fr.lantabex.pulsar.sdk.authentication.datasource.DacsStep
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.AuthenticationFailedException
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.AuthenticationServerException
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * Drives the sign-in screen from the steps of [loginUseCase]: the identifier (filled in with
 * [initialLogin], else the memorized one), the code keypad, then success. A refused code is shown
 * with the server's reason and the keypad comes back with its digits in a new order.
 */
internal class LoginPresenter(
    scheduler: SchedulerProvider,
    private val loginUseCase: LoginUseCase,
    private val initialLogin: String?,
    private val saveIdentifier: Boolean
) : AbstractPresenter<LoginContract.View>(scheduler), LoginContract.Presenter {

    private var authenticationType = AuthenticationType.STANDARD
    private var clientType = ClientType.INDIVIDUAL
    /**
     * Non-null only between an accepted startLogin and a back press; onBackPressed uses it to tell
     * the keypad step from the identifier step.
     */
    private var identifier: String? = null

    override fun start() {
        subscribe(observable = loginUseCase.observeLoginState(), onNext = ::render, onError = ::handleError)
    }

    private fun render(state: LoginState) {
        when (state) {
            LoginState.Idle -> Unit
            LoginState.Connecting -> view.showLoader()
            is LoginState.Password -> {
                view.hideLoader()
                // The first attempt is not forced, but later ones are. For example, a second
                // Password state with the same keys is forced, so the activity rebinds the keypad
                // and shows the wrong-code error.
                view.showLoginScreen(LoginScreen.Password(isFirstAttempt = state.isFirstAttempt, passwordSettings = state.keys), !state.isFirstAttempt)
            }
            is LoginState.NewPassword -> {
                view.hideLoader()
                // isPasswordRenewal makes the activity's isChangeRequired true, so this state
                // opens the renewal screen rather than a keypad.
                view.showLoginScreen(LoginScreen.Password(isPasswordRenewal = true, passwordSettings = state.keys), true)
            }
            LoginState.Connected -> {
                view.hideLoader()
                // Success carries the identifier accepted by startLogin, or null if none was.
                view.showLoginScreen(LoginScreen.Success(identifier), false)
            }
            is LoginState.Error -> handleError(state.throwable)
        }
    }

    override fun onViewReady() {
        loadLoginScreen(false)
    }

    override fun loadLoginScreen(fromDeepLink: Boolean) {
        view.showContent()
        // A blank initial login counts as absent. For example, a login of spaces falls back to the
        // memorized identifier, which may itself be null. fromDeepLink is not read.
        view.showLoginScreen(LoginScreen.Identifier(initialLogin?.takeIf { it.isNotBlank() } ?: loginUseCase.getMemorizedIdentifier()), false)
    }

    override fun startLogin(identifier: String?, secondaryIdentifier: String?) {
        // Surrounding spaces are dropped, so " abc " signs in as "abc". A null or all-space
        // identifier shows an error and leaves the stored identifier unchanged.
        val login = identifier?.trim().orEmpty()
        if (login.isEmpty()) {
            view.showScreenError(LoginScreen.Error(IllegalArgumentException("No identifier"), stringFactoryOf(R.string.login_error_empty_identifier)))
            return
        }
        this.identifier = login
        view.dismissKeyboard()
        // The identifier is memorized when the caller asked for it, and an identifier already
        // memorized stays memorized.
        loginUseCase.startLogin(login, saveIdentifier || loginUseCase.isIdentifierMemorized(login))
    }

    override fun retryLogin() {
        // Does nothing when no identifier has been accepted yet.
        identifier?.let { loginUseCase.startLogin(it, saveIdentifier || loginUseCase.isIdentifierMemorized(it)) }
    }

    /**
     * A sign-in refused by the server shows its reason; once the user is signed in, a failure of
     * the host application's session ends the screen with that error.
     */
    override fun handleError(throwable: Throwable) {
        view.hideLoader()
        if (throwable is PostAuthenticationException) {
            view.cancelAndClose(throwable)
        } else {
            view.showScreenError(LoginScreen.Error(throwable, errorMessage(throwable)))
        }
    }

    /**
     * Server errors carry their own text. A failed step of Failure shows the blocked message, and
     * other failures use their message or the wrong-credentials text. Any other error gives null,
     * which the activity shows as the technical error.
     */
    private fun errorMessage(throwable: Throwable): StringFactory? = when (throwable) {
        is AuthenticationServerException -> stringFactoryOf(throwable.errorMessage)
        is AuthenticationFailedException -> when {
            throwable.step == DacsStep.Failure -> stringFactoryOf(R.string.login_error_blocked)
            else -> throwable.message?.let { stringFactoryOf(it) } ?: stringFactoryOf(R.string.login_error_wrong_credentials)
        }
        else -> null
    }

    override fun selectAuthenticationType(type: AuthenticationType) {
        authenticationType = type
    }

    override fun configureClient(showLoader: Boolean, typeClient: ClientType) {
        clientType = typeClient
        if (showLoader) view.showLoader()
    }

    override fun onCancel() {
        loginUseCase.cancelLogin()
        // A null error makes the activity return RESULT_CANCELED.
        view.cancelAndClose(null)
    }

    override fun abort() = onCancel()

    /** Back from the keypad returns to the identifier; back from the identifier leaves. */
    override fun onBackPressed() {
        if (identifier != null) {
            // The identifier is cleared before the sign-in is cancelled and the identifier screen
            // is shown, so a second back press leaves through onCancel.
            identifier = null
            loginUseCase.cancelLogin()
            loadLoginScreen(false)
        } else {
            onCancel()
        }
    }

    override fun onLoginTimeout() {
        loginUseCase.cancelLogin()
        // The timeout is reported as an authentication failure, so its message is chosen by
        // errorMessage like a refused sign-in.
        handleError(AuthenticationFailedException("Sign-in timed out"))
    }

    /** The one-time code is the factor of the step the server is waiting for. */
    override fun submitOtpCode(code: String) {
        loginUseCase.submitPassword(code)
    }

    /**
     * Biometry is offered only when it is enabled and credentials are stored.
     */
    override fun isBiometryAvailable(): Boolean = loginUseCase.isBiometryEnabled() && loginUseCase.isCredentialsStored()

    override fun loginWithToken(token: String?) {
        // The token value is only checked; a non-empty token restarts the sign-in with the stored
        // identifier.
        if (token.isNullOrEmpty()) handleError(AuthenticationFailedException("No token")) else retryLogin()
    }

    override fun onDateSelected(date: String) = Unit

    override fun handleUniversalLink(universalLink: Boolean) {
        loadLoginScreen(universalLink)
    }

    override fun onScreenDisplayed() = Unit

    override fun onViewDetached() {
        stop()
    }

    override fun onForgotPassword() {
        loginUseCase.cancelLogin()
    }

    override fun handleSecurPassInBand(securPassConf: LoginScreen.SecurPassInBand) {
        view.showSecurPassInBand(securPassConf)
    }

    override fun onBiometryPromptShown() = Unit
}
