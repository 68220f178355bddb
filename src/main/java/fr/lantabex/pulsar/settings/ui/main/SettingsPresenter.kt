/*
 * Backs a settings screen: it loads several user settings at once, builds a flat list of menu
 * entries from them, and turns switch changes into calls on login, biometry, discreet-mode and
 * preference services. The shared entries list is filled by buildMenu and then read and changed in
 * place by the switch handlers, which push it back to the view after each change. Reactive calls
 * go through the base presenter's subscribe helpers, and failed saves reload the whole menu. Wero
 * enrollment status is fetched separately by refresh and shown through its own view calls.
 */
package fr.lantabex.pulsar.settings.ui.main

import fr.lantabex.pulsar.accounts.domain.usecase.AdvancedBankingUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.UserFunctionalPreferencesUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.synthesis.SynthesisHelper
import fr.lantabex.pulsar.login.domain.biometric.BiometricAuthenticationManager
import fr.lantabex.pulsar.login.domain.onboarding.steps.BiometryOnBoarding
import fr.lantabex.pulsar.sdk.authentication.datasource.LoginUserManager
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.discreetmode.DiscreetModeUseCase
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.hasAtLeast
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.asStringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.settings.R
import fr.lantabex.pulsar.settings.ui.main.adapters.ActionType
import fr.lantabex.pulsar.settings.ui.main.adapters.SettingMenuEntry
import fr.lantabex.pulsar.settings.ui.main.adapters.SwitchDetailEntry
import fr.lantabex.pulsar.transfer.domain.model.wero.WeroEnrollmentStatus
import fr.lantabex.pulsar.transfer.domain.usecase.WeroEnrollmentUseCase
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.information.EnrollmentStatus
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class SettingsPresenter(
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
    private val loginUserManager: LoginUserManager,
    private val onBoardingUseCase: BiometryOnBoarding,
    private val biometryManager: BiometricAuthenticationManager,
    private val sessionManager: SessionManager,
    private val userPreferences: AndroidUserPreferencesWrapper,
    private val menuBuilder: MenuBuilder,
    private val discreetModeUseCase: DiscreetModeUseCase,
    private val weroEnrollmentUseCase: WeroEnrollmentUseCase,
    private val advancedBankingUseCase: AdvancedBankingUseCase,
    private val userFunctionalPreferencesUseCase: UserFunctionalPreferencesUseCase,
    private val synthesisHelper: SynthesisHelper,
    private val tagManager: TagManager
) : AbstractPresenter<SettingsContract.View>(scheduler),
    SettingsContract.Presenter {

    /**
     * Holds the current menu, rebuilt by buildMenu and edited in place by the switch handlers;
     * those handlers need a built menu, because findSwitchEntry throws when no matching entry
     * exists.
     */
    private val entries = mutableListOf<SettingMenuEntry>()

    override fun onRetry() {
        view.showDefaultScreen()

        // Waits for all five loads and passes them in this order to the SettingsData constructor;
        // if any one fails, the menu is still built from a SettingsData with its default values.
        Single.zip(
            fetchDiscreetModeStatus(),
            advancedBankingUseCase.isAdvancedBankingEnabled(),
            userFunctionalPreferencesUseCase.loadDeferredPaymentPreference(),
            userFunctionalPreferencesUseCase.loadFunctionalPreferences(),
            synthesisHelper.loadSynthesis(allowCache = false),
            ::SettingsData
        )
            .subscribeSingle(onSuccess = ::buildMenu,
                onError = { buildMenu(SettingsData()) })
    }

    override fun setSecureModeEnabled(isEnabled: Boolean) {
        userPreferences.putBoolean(
            "PREF_KEY_HAPTIC_FEEDBACK",
            isEnabled
        )
    }

    override fun setNotificationsEnabled(isEnabled: Boolean) {
        val textLoaderResId = if (isEnabled) R.string.y else R.string.z
        // The loader text follows the requested state; the analytics event is sent before the
        // save, so it is logged even when the save fails.
        view.showActionLoad(textLoaderResId)

        val trackAction = if (isEnabled) {
            "comptes_site_Clickevent_affichagedescomptes_etalementdespaiements:activation"
        } else {
            "comptes_site_Clickevent_affichagedescomptes_etalementdespaiements:desactivation"
        }
        tagManager.trackEvent(trackAction)

        userFunctionalPreferencesUseCase.setDeferredPaymentEnabled(isEnabled)
            .subscribeCompletable(
                onComplete = { view.hideLoader() },
                onError = { throwable ->
                    Timber.e(throwable)

                    val errorTextResId =
                        if (isEnabled) R.string.p else R.string.x
                    view.showErrorMessage(errorTextResId)

                    onRetry()
                }
            )
    }

    override fun setAnalyticsEnabled(isEnabled: Boolean) {
        // Turning this off clears the biometry switch; turning it on may show dialogs, start
        // onboarding, or also end in disableBiometry.
        if (!isEnabled) {
            disableBiometry()
        } else {
            enableBiometry()
        }
    }

    override fun onEnrolClick() {
        view.openEnrolment()
    }

    override fun setWeroEnabled(isEnabled: Boolean) {
        // Updates the IDENTIFIER switch before the login manager call; when turning off,
        // disableBiometry shows the entries once and the last line shows them again after
        // forgetIdentifier.
        findSwitchEntry(ActionType.IDENTIFIER).isChecked = isEnabled
        if (isEnabled) {
            loginUserManager.setIdentifierSaved(true)
        } else {
            disableBiometry()
            loginUserManager.forgetIdentifier()
        }
        view.showEntries(entries)
    }

    override fun setActivated(isActivated: Boolean) {
        val loaderTextId = if (isActivated) R.string.F else R.string.G
        view.showActionLoad(loaderTextId)

        // Same pattern as the deferred-payment save: a loader chosen by state, then on error a
        // log, an error message and a full reload.
        discreetModeUseCase.setDiscreetModeEnabled(isActivated)
            .subscribeCompletable(
                onComplete = { view.hideLoader() },
                onError = { throwable ->
                    Timber.e(throwable)

                    val errorTextResId =
                        if (isActivated) R.string.p else R.string.x
                    view.showErrorMessage(errorTextResId)

                    onRetry()
                }
            )
    }

    /**
     * Changes the switch entry first and then the login manager, and shows the list so the view
     * matches.
     */
    private fun disableBiometry() {
        findSwitchEntry(ActionType.BIOMETRY).isChecked = false
        loginUserManager.disableBiometricLogin()
        view.showEntries(entries)
    }

    private fun enableBiometry() {
        // With no saved user id for the configured bank code, the elvis branch turns biometry back
        // off instead of starting any dialog.
        val userId = loginUserManager.savedUserId(configuration.user.bankCode)

        userId?.let {
            if (biometryManager.isBiometryUnavailable()) {
                // When biometry is unavailable, OK turns the switch off and Cancel only shows an
                // error, so the switch state is left unchanged.
                view.showDisableDialog(
                    onCancel = {
                        view.showError()
                    },
                    onOk = ::disableBiometry
                )
            } else {
                startBiometryProcess(userId)
            }
        } ?: disableBiometry()
    }

    override fun refresh() {
        // Looks up the customer id first and then checks enrollment with it; a failure in either
        // step reaches onError.
        weroEnrollmentUseCase.loadCustomerId().flatMap {
            weroEnrollmentUseCase.checkEnrollment(it)
        }.subscribeSingle(
            onSuccess = { resultEnrollment ->
                when (resultEnrollment.status) {
                    // NOT_ENROLLED, DEACTIVATED and REJECTED all lead to EnrollmentStatus.ACTIVE.
                    WeroEnrollmentStatus.NOT_ENROLLED.value -> {
                        view.showEnrollmentStatus(EnrollmentStatus.ACTIVE)
                    }

                    WeroEnrollmentStatus.ACTIVE.value -> {
                        when {
                            // Only an ACTIVE enrollment whose alias is non-empty and for which
                            // shouldUpdate holds stores the enrollment id and hides the loader;
                            // every other ACTIVE result shows ALREADY_ENROLLED.
                            weroEnrollmentUseCase.shouldUpdate(resultEnrollment.alias) && resultEnrollment.alias.isNotEmpty() -> {
                                weroEnrollmentUseCase.saveEnrollmentId(resultEnrollment.id)
                                view.hideLoader()
                            }

                            else -> {
                                view.showEnrollmentStatus(EnrollmentStatus.ALREADY_ENROLLED)
                            }
                        }
                    }

                    WeroEnrollmentStatus.PASSIVE.value -> {
                        view.showEnrollmentStatus(EnrollmentStatus.PASSIVE)
                    }

                    WeroEnrollmentStatus.IN_PROGRESS.value -> {
                        displayWeroInProgress()
                    }

                    WeroEnrollmentStatus.DEACTIVATED.value,
                    WeroEnrollmentStatus.REJECTED.value -> {

                        view.showEnrollmentStatus(EnrollmentStatus.ACTIVE)
                    }

                    else -> {
                        // Any status value not listed above is handled the same way as a failed
                        // request.
                        view.showLoader()
                        view.showErrorScreen()
                    }
                }
            },
            onError = { throwable ->
                view.showLoader()
                view.showErrorScreen()
            }
        )
    }

    override fun onResume() {
        view.showContent()
    }

    private fun displayWeroInProgress() {
        view.showLoader()
        // Shows the in-progress state as an error screen with its own title, message, footer and
        // illustration; its action has an empty click handler.
        view.showErrorScreen(
            MessageOptions(
                title = R.string.z0.asStringFactory(),
                message = R.string.y0.asStringFactory(),
                footer = R.string.x0.asStringFactory(),
                illustration = R.drawable.a
            ),
            ActionOptions(
                {},
                R.string.k.asStringFactory()
            )
        )
    }

    private fun addAllIfNotEmpty(
        to: MutableList<SettingMenuEntry>,
        list: List<SettingMenuEntry>?
    ) {
        // Appends a section only when hasAtLeast(1) holds, so a null or empty section adds
        // nothing.
        if (list.hasAtLeast(1)) {
            to.addAll(list)
        }
    }

    private fun findSwitchEntry(actionType: ActionType): SwitchDetailEntry {
        // Returns the first switch entry with this action type; if none exists, the cast of the
        // null result throws, so callers need a menu that contains that switch.
        return entries.find { it is SwitchDetailEntry && it.actionType == actionType } as SwitchDetailEntry
    }

    private fun fetchDiscreetModeStatus(): Single<Boolean> {
        // When discreet mode is not available, false is used without calling the use case, so this
        // source never holds up or breaks the zip.
        return if (menuBuilder.isDiscreetModeAvailable()) {
            discreetModeUseCase.isDiscreetModeEnabled()
        } else {
            Single.just(false)
        }
    }

    private fun buildMenu(
        data: SettingsData
    ) {
        // Clearing first keeps repeated reloads from piling up duplicate entries.
        entries.clear()

        // Sections are appended in a fixed order, header, account, security, preference, footer;
        // only the account and preference sections depend on the loaded data.
        addAllIfNotEmpty(entries, menuBuilder.headerEntries())
        addAllIfNotEmpty(entries, menuBuilder.accountEntries(data))
        addAllIfNotEmpty(entries, menuBuilder.securityEntries())
        addAllIfNotEmpty(entries, menuBuilder.preferenceEntries(data))
        addAllIfNotEmpty(entries, menuBuilder.footerEntries())

        view.showEntries(entries)
    }

    private fun doBiometryOnboarding(userId: String) {
        // Onboarding needs the identifier to be kept, so the IDENTIFIER switch is set on and the
        // onboarding request is recorded before the session refresh.
        findSwitchEntry(ActionType.IDENTIFIER).isChecked = true
        onBoardingUseCase.setRequested(true)

        view.showActionLoad()
        // onErrorComplete turns a failed session refresh into completion, so the biometry
        // onboarding opens whether or not the refresh succeeds.
        sessionManager.refreshSession().onErrorComplete().subscribeCompletable(
            onComplete = {
                view.showOnboarding(
                    userId = userId,
                    path = "ONBOARDING_BIOMETRY"
                )
            }
        )
    }

    private fun startBiometryProcess(userId: String) {
        // A saved identifier goes straight to onboarding; otherwise the user must confirm.
        // Confirming saves the identifier before onboarding, and cancelling turns biometry off.
        if (loginUserManager.isIdentifierSaved()) {
            doBiometryOnboarding(userId)
        } else {
            view.showConfirmDialog(
                onCancel = {
                    disableBiometry()
                },
                onOk = {
                    loginUserManager.setIdentifierSaved(true)
                    doBiometryOnboarding(userId)
                }
            )
        }
    }
}
