package fr.lantabex.pulsar.login.ui.startup

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.configuration.loginConfiguration
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveState
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class StartupPresenter(schedulerProvider: SchedulerProvider,
                       private val pulsarConfiguration: PulsarConfiguration,
                       private val loginUseCase: LoginUseCase,
                       private val keepAliveManager: KeepAliveManager) :
        AbstractPresenter<StartupContract.View>(schedulerProvider), StartupContract.Presenter {

    private fun checkAutoLogin(autoLogin: Boolean) {
        // Auto-login needs all three: the caller's request, the use case's auto-login setting (the
        // biometric sign-in) and saved credentials. Anything less shows the login screen.
        if (autoLogin && isSessionReady())
            showSuggestedUser(loginUseCase.getMemorizedIdentifier())
        else
            showLoginScreen()
    }

    private fun isSessionReady() = loginUseCase.isBiometryEnabled() && loginUseCase.isCredentialsStored()

    override fun showLoginScreen() {
        // The saved-users list needs both the MULTI_PROFILES feature and at least one saved user.
        // Otherwise the new-user login is shown.
        if (pulsarConfiguration.loginConfiguration().isFeatureEnabled(LoginFeatures.MULTI_PROFILES) && loginUseCase.hasSavedUsers())
            view.displayProfiles(loginUseCase.getSavedUsers())
        else
            view.showStartupButtons()
    }

    // The entry after the saved users gets the default background, the others alternate.
    override fun getBackgroundDrawable(position: Int): Int {
        // With 3 saved users, positions 0 and 2 get champagne, 1 gets normandie, and 3 gets the
        // default background.
        return if (position == loginUseCase.getSavedUsers().size)
            R.drawable.background_startup
        else {
            when (position % 2 == 0) {
                true -> R.drawable.background_startup_champagne
                else -> R.drawable.background_startup_normandie
            }
        }
    }

    override fun init(autoLogin: Boolean) {
        // IN_PROGRESS is skipped so the decision waits for a settled state. If the stream ends
        // without one, STOPPED is used.
        val single = keepAliveManager.state
                .filter { it != KeepAliveState.IN_PROGRESS }
                .first(KeepAliveState.STOPPED)

        // Only ACTIVE or IDLE count as a live session. Errors take the same auto-login path as any
        // other state.
        subscribe(single,
                onSuccess = { if (it.isActiveOrIdle()) showUserFirstName() else checkAutoLogin(autoLogin) },
                onError = { checkAutoLogin(autoLogin) })
    }

    override fun showUserFirstName() = view.showLoginSuccess(pulsarConfiguration.user.firstName)

    override fun showSuggestedUser(suggestedUser: String?) = view.navigateToAuthent(suggestedUser)

    override fun start() = Unit

    // A null id opens the sign-in without an identifier (a new user).
    override fun selectUser(userId: String?) = view.navigateToAuthent(userId)

    // Back from a sign-in that did not end signed in: the choice is offered again.
    override fun onLoginCancelled() = showLoginScreen()

    override fun getPageColor(position: Int) = getBackgroundDrawable(position)

    private fun KeepAliveState.isActiveOrIdle() = listOf(KeepAliveState.ACTIVE, KeepAliveState.IDLE).contains(this)
}
