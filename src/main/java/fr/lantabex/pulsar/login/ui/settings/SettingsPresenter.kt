/*
 * Drives the login settings screen by building a list of menu entries from the login method,
 * configuration flags and stored preferences, then handing that list to the view. Toggles update
 * the matching entry in place, persist the change and re-render the same list. SecurPass state
 * comes from three zipped asynchronous queries. On load they decide whether the SecurPass entry
 * appears, and on click they pick which screen to show.
 */
package fr.lantabex.pulsar.login.ui.settings

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.configuration.loginConfiguration
import fr.lantabex.pulsar.login.domain.biometric.BiometricAuthenticationManager
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.login.domain.onboarding.OnBoardingUseCase
import fr.lantabex.pulsar.login.ui.settings.adapters.BiometryEntry
import fr.lantabex.pulsar.login.ui.settings.adapters.DoubleFactorAuthenticationEntry
import fr.lantabex.pulsar.login.ui.settings.adapters.IdentifierEntry
import fr.lantabex.pulsar.login.ui.settings.adapters.PasswordRenewalEntry
import fr.lantabex.pulsar.login.ui.settings.adapters.SecurPassEntry
import fr.lantabex.pulsar.login.ui.settings.adapters.SettingMenuEntry
import fr.lantabex.pulsar.sdk.authentication.configuration.isDoubleFactorActive
import fr.lantabex.pulsar.sdk.authentication.configuration.isDsp2Active
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.LoginMethod
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.controller.navigation.LoginNavigationProvider
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.configuration.toModuleConfiguration
import fr.lantabex.pulsar.securpass.configuration.SecurPassFeatures
import fr.lantabex.pulsar.securpass.domain.usecase.model.EnrolmentInformationType
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurpassEligibility
import fr.lantabex.pulsar.securpass.domain.usecase.state.SecurPassStateUseCase

import io.reactivex.Single
import io.reactivex.functions.Function3

import timber.log.Timber

internal class SettingsPresenter(
    scheduler: SchedulerProvider,
    private val pulsarConfiguration: PulsarConfiguration,
    private val loginUseCase: LoginUseCase,
    private val onBoardingUseCase: OnBoardingUseCase,
    private val biometricManager: BiometricAuthenticationManager,
    private val sessionManager: SessionManager,
    private val securPassStateUseCase: SecurPassStateUseCase,
    private val loginNavigationProvider: LoginNavigationProvider
) : AbstractPresenter<SettingsContract.View>(scheduler), SettingsContract.Presenter {

    /**
     * The presenter owns this single list: refreshMenu rebuilds it, toggle handlers mutate its
     * entries, and every showMenu call passes this same instance, so the toggle handlers depend on
     * refreshMenu having run first.
     */
    private val menuEntries: MutableList<SettingMenuEntry> = mutableListOf()


    /**
     * Re-read from configuration on every access.
     */
    private val isSecurPassLogin: Boolean
        get() = pulsarConfiguration.user.loginMethod == LoginMethod.SecurPass

    /**
     * The SecurPass entry appears only when eligibility says eligible; if any query fails, the
     * menu is still built without it.
     */
    private fun loadSecurPassInfo() {
        subscribeSingle(retrieveSecurPassInfo(),
            { refreshMenu(it.second.isEligible) },
            { refreshMenu(false) })
    }

    /**
     * zip emits once all three Singles succeed and errors as soon as any one of them errors.
     */
    private fun retrieveSecurPassInfo(): Single<Triple<EnrolmentInformationType, SecurpassEligibility, Boolean>> {
        val getEnrolmentStatusSingle = securPassStateUseCase.getSecurpassStatus()
        val getSecurPassEligibilitySingle = securPassStateUseCase.getSecurpassEligibility()
        // Inverted: the third element is true when the device is not enrolled, which
        // canShowSecurPass relies on.
        val hasKeyCaptchaSingle = securPassStateUseCase.isEnrolledOnThisDevice().map { !it }

        return Single.zip(getEnrolmentStatusSingle,
            getSecurPassEligibilitySingle,
            hasKeyCaptchaSingle,
            Function3 { status, eligibility, hkc -> Triple(status, eligibility, hkc) })
    }

    /**
     * Entries are added in a fixed order, each behind its own condition; for example, a SecurPass
     * login with double factor active yields identifier, double factor and SecurPass only.
     */
    private fun refreshMenu(securPassVisible: Boolean) {
        // Cleared first so a repeated load does not append a second copy of every entry.
        menuEntries.clear()

        menuEntries += IdentifierEntry(
            loginUseCase.isIdentifierMemorized(getIdentifier()),
            R.string.login_settings_identifier_title,
            R.string.login_settings_identifier_subtitle)


        if (!isSecurPassLogin) {
            menuEntries += BiometryEntry(
                biometricManager.isBiometryAvailable(),
                loginUseCase.isBiometryEnabled(),
                R.string.login_settings_biometry_title,
                R.string.login_settings_biometry_subtitle
            )
        }

        if (pulsarConfiguration.isDoubleFactorActive()) {
            menuEntries += DoubleFactorAuthenticationEntry(
                true,
                loginUseCase.isDoubleFactorEnabled(),
                R.string.login_settings_double_authentication_title,
                R.string.login_settings_double_authentication_subtitle
            )
        }

        // A SecurPass login always gets this entry, whatever the eligibility result.
        if (isSecurPassLogin || securPassVisible) {
            menuEntries += SecurPassEntry(
                R.string.login_settings_securpass_title,
                R.string.login_settings_securpass_subtitle
            )
        }

        if (pulsarConfiguration.isDsp2Active() && !isSecurPassLogin) {
            menuEntries += PasswordRenewalEntry(isPasswordRenewalEnabled(), R.string.login_settings_password_title)
        }

        view().showMenu(menuEntries)
    }

    /**
     * Turning the identifier off also unchecks biometry in the menu, with a safe cast because a
     * SecurPass login has no biometry entry, then forgets the identifier and calls
     * disableAldStatus; turning it on memorizes the identifier.
     */
    override fun onIdentifierToggled(enabled: Boolean) {
        (menuEntries.find { it is IdentifierEntry } as IdentifierEntry).setMemorized(enabled)

        when (!enabled) {
            true -> {
                (menuEntries.find { it is BiometryEntry } as? BiometryEntry)?.setConfigured(false)
                loginUseCase.forgetIdentifier()
                loginNavigationProvider.disableAldStatus()
            }
            else -> loginUseCase.memorizeIdentifier()
        }

        view().showMenu(menuEntries)
    }

    /**
     * The menu renders either after the SecurPass queries finish or immediately when the SecurPass
     * setting feature is off.
     */
    override fun onViewLoaded() {
        view().showLoading()
        if (isSecurPassSettingEnabled()) {
            loadSecurPassInfo()
        } else {
            refreshMenu(false)
        }
    }

    override fun onBiometryToggled(enabled: Boolean) {
        when (!enabled) {
            true -> disableBiometry()
            else -> actualEnableBiometry()
        }
    }

    private fun disableBiometry() {
        (menuEntries.find { it is BiometryEntry } as BiometryEntry)
            .setConfigured(false)
        loginUseCase.disableBiometry()
        view().showMenu(menuEntries)
    }

    // Memorizes the identifier and logs out before starting the biometry enrolment.
    private fun actualEnableBiometry() {
        val identifier = getIdentifier()
        // With no identifier, enrolment cannot start, so the switch falls back to the disable
        // path.
        if (identifier != null) {
            (menuEntries.find { it is IdentifierEntry } as IdentifierEntry)
                .setMemorized(true)
            loginUseCase.memorizeIdentifier()
            onBoardingUseCase.updateOnBoardingState(false, true)
            view().showLogoutProgress()
            // Logout errors are swallowed so the enrolment screen still opens after a failed
            // logout.
            val logoutCompletable = sessionManager.logOut().onErrorComplete()
            subscribeCompletable(logoutCompletable,
                { view().showBiometryEnrolment(identifier) },
                { Timber.e(it) })
        } else {
            disableBiometry()
        }
    }

    /**
     * An empty user id counts as no identifier: "" gives null.
     */
    private fun getIdentifier(): String? = pulsarConfiguration.user.id.takeIf { it.isNotEmpty() }

    private fun isPasswordRenewalEnabled(): Boolean {
        return pulsarConfiguration.loginConfiguration()
            .isFeatureEnabled(LoginFeatures.PASSWORD_RENEWAL)
    }

    /**
     * Queries SecurPass state again instead of reusing the load result; eligibility is ignored
     * here, and any failure shows the error screen.
     */
    override fun onSecurPassClicked() {
        subscribeSingle(retrieveSecurPassInfo(),
            {
                val (getEnrolmentStatusSingle, _, hkc) = it
                when {
                    // For an active-or-pending status, passing the device check opens the settings
                    // and failing it asks for activation; any other status means unavailable.
                    getEnrolmentStatusSingle.isActiveOrPending() -> {
                        if (canShowSecurPass(getEnrolmentStatusSingle, hkc)) {
                            view().showSecurPassSettings()
                        } else {
                            view().showSecurPassActivationRequired()
                        }
                    }
                    else -> view().showSecurPassUnavailable()
                }
            },
            { view().showSecurPassError() })
    }

    /**
     * True only when the third zipped value is false, meaning the device is enrolled, and the
     * status is ACTIVATED_STATUS or IN_PROGRESS_STATUS; for example, ACTIVATED_STATUS on an
     * enrolled device gives true, and on a device that is not enrolled gives false.
     */
    private fun canShowSecurPass(enrolmentInformationType: EnrolmentInformationType, canShow: Boolean): Boolean {
        return !canShow && (enrolmentInformationType == EnrolmentInformationType.ACTIVATED_STATUS || enrolmentInformationType == EnrolmentInformationType.IN_PROGRESS_STATUS)
    }

    /**
     * This SecurPass module flag decides whether onViewLoaded fetches SecurPass state at all.
     */
    private fun isSecurPassSettingEnabled(): Boolean {
        return pulsarConfiguration.toModuleConfiguration()
            .isFeatureEnabled(SecurPassFeatures.SECURPASS_SETTING_ENABLED)
    }

    /**
     * Relies on the double factor entry existing, which refreshMenu adds only when double factor
     * is active in configuration.
     */
    override fun onDoubleFactorToggled(enabled: Boolean) {
        (menuEntries.find { it is DoubleFactorAuthenticationEntry } as DoubleFactorAuthenticationEntry)
            .setConfigured(enabled)
        loginUseCase.setDoubleFactorEnabled(enabled)
        view().showMenu(menuEntries)
    }
}
