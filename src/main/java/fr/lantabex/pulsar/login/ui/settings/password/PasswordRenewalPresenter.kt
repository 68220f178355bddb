/*
 * Drives the password-renewal screen by starting a login, then turning the login use case's state
 * stream into LoginScreen values for the view. When login connects and biometry should be
 * proposed, it also listens to biometric state, so enrollment success or any refusal ends on the
 * success screen. The view answers through the contract: initialize starts the login and the
 * subscription, onBiometryAuthorized and onBiometryDenied answer the biometry proposal, and onBack
 * cancels the login and then either logs out and re-authenticates or closes.
 */
package fr.lantabex.pulsar.login.ui.settings.password

import fr.lantabex.pulsar.login.domain.biometric.BiometricAuthenticationManager
import fr.lantabex.pulsar.login.domain.biometric.BiometricState
import fr.lantabex.pulsar.login.domain.login.LoginState
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.login.domain.onboarding.OnBoardingUseCase
import fr.lantabex.pulsar.login.ui.login.model.LoginScreen
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import timber.log.Timber

internal class PasswordRenewalPresenter(
    scheduler: SchedulerProvider,
    private val config: PulsarConfiguration,
    private val loginUseCase: LoginUseCase,
    private val sessionManager: SessionManager,
    private val onBoardingUseCase: OnBoardingUseCase,
    private val biometricManager: BiometricAuthenticationManager
) : AbstractPresenter<PasswordRenewalContract.View>(scheduler), PasswordRenewalContract.Presenter {

    private fun subscribeToLoginState() {
        // A login-state stream error is shown as an error screen, with null as its second
        // argument.
        subscribe(
            observable = loginUseCase.observeLoginState(),
            onNext = { handleLoginState(it) },
            onComplete = {},
            onError = {
                view().showLoginScreen(LoginScreen.Error(it, null))
            }
        )
    }

    private fun subscribeToBiometricState() {
        subscribe(
            observable = biometricManager.observeState(),
            onNext = { handleBiometricState(it) },
            onComplete = {},
            onError = { Timber.e(it) }
        )
    }

    private fun handleLoginState(state: LoginState) {
        Timber.d("Login state is $state")
        val screen = when (state) {
            is LoginState.Connected -> {
                // The biometric subscription starts only here, so biometric states are observed
                // only after a Connected state that proposes biometry; each such Connected state
                // adds another subscription.
                if (loginUseCase.shouldProposeBiometry()) {
                    subscribeToBiometricState()
                    LoginScreen.Biometry
                } else {
                    LoginScreen.Success()
                }
            }
            is LoginState.Connecting -> LoginScreen.Loading
            is LoginState.NewPassword -> LoginScreen.Password(
                isPasswordRenewal = true,
                authWaitForDelay = state.authWaitForDelay,
                isFirstAttempt = true,
                passwordSettings = state.keys
            )
            is LoginState.Error -> LoginScreen.Error(state.throwable, null)
            else -> null
        }
        // States not matched above give null and leave the current screen unchanged.
        if (screen != null) {
            view().showLoginScreen(screen)
        }
    }

    private fun handleBiometricState(state: BiometricState) {
        // Error, Cancelled and Failed all go through onBiometryDenied, so the user still reaches
        // success, with biometry disabled; other states are ignored.
        when (state) {
            is BiometricState.EnrollmentSuccess -> view().showLoginScreen(LoginScreen.Success())
            is BiometricState.Error, BiometricState.Cancelled, BiometricState.Failed -> onBiometryDenied()
            else -> { /* ignore */
            }
        }
    }

    override fun onBiometryAuthorized() {
        // The prompt is shown only when the manager returns a non-null model.
        biometricManager.createPromptModel(
            authenticationId = loginUseCase.authentication().id,
            securedToken = loginUseCase.securedToken()
        )?.let { view().showBiometricPrompt(it) }
    }

    override fun onBiometryDenied() {
        // Records onboarding as completed but not final before showing success.
        loginUseCase.disableBiometry()
        onBoardingUseCase.update(shouldBeFinal = false, completed = true)
        view().showLoginScreen(LoginScreen.Success())
    }

    override fun onBack(fromAuthent: Boolean) {
        loginUseCase.cancelLogin()
        if (fromAuthent) {
            view().showLoading()
            // onErrorComplete turns a logout failure into completion, so the view is still asked
            // to authenticate the configured user.
            subscribe(
                completable = sessionManager.logOut().onErrorComplete(),
                onComplete = {
                    view().authenticate(config.user.id)
                },
                onError = { Timber.e(it) }
            )
        } else {
            view().close()
        }
    }

    override fun initialize(keepSession: Boolean) {
        // Starts the login with the keepSession flag, then subscribes to its states, with Loading
        // as the first screen shown.
        loginUseCase.login(keepSession)
        subscribeToLoginState()
        view().showLoginScreen(LoginScreen.Loading)
    }
}
