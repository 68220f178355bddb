/*
 * Drives the SMS withdrawal overview screen. initView either shows a display-only state or loads
 * init data from the repository, which leads to an Active state, an ineligible effect or an error
 * state. Each eligibility result also updates the stored subscriber number, and that number is
 * compared with the configured user id to set Active's second argument. Failures get a
 * feature-specific state and tag only for one exception type with one response code; every other
 * failure becomes GenericError.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.overview

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.sdk.ui.mvi.execute
import fr.lantabex.pulsar.sdk.ui.mvi.executeOrElse
import fr.lantabex.pulsar.sdk.ui.mvi.Empty
import fr.lantabex.pulsar.sdk.ui.mvi.GenericError
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdkred.domain.exception.WsBadException
import fr.lantabex.pulsar.smswithdrawal.configuration.SmsWithdrawalFeatures
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit
import fr.lantabex.pulsar.smswithdrawal.domain.repository.SmsWithdrawalWsBadRepository
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalPreferencesWrapper
import kotlinx.coroutines.rx3.await
import timber.log.Timber

internal class SmsWithdrawalOverviewViewModel(
    dispatcherProvider: DispatcherProvider,
    private val tagManager: TagManager,
    private val repository: SmsWithdrawalWsBadRepository,
    private val pulsarConfiguration: PulsarConfiguration,
    private val userPreferences: SmsWithdrawalPreferencesWrapper
) : BaseViewModel<State, Effect>(
    dispatcherProvider,
    Empty
) {

    private fun authoriseUserToUseSmsWithdrawalFeature(smsWithdrawalInit: SmsWithdrawalInit) = execute {
        // The second argument is true when the stored subscriber number differs from the
        // configured user id, for example when another user was stored last.
        val state = if (!isSameUser()) {
            SmsWithdrawalOverviewState.Active(smsWithdrawalInit, true)
        } else {
            SmsWithdrawalOverviewState.Active(smsWithdrawalInit)
        }

        updateState(state)
    }

    private fun clearStoredUserId() {
        // Resets the subscriber number that isSameUser compares against.
        userPreferences.setSubscriberNumber("")
    }

    /**
     * Loading is published before the repository call, whose Rx result is awaited. Anything thrown
     * in the action goes to errorAction.
     */
    private fun fetchSmsWithdrawalInit() = executeOrElse(
        action = {
            updateState(SmsWithdrawalOverviewState.Loading)

            val smsWithdrawalInit = repository.getSmsWithdrawalInit().await()

            if (smsWithdrawalInit.isEligibleClient) {
                authoriseUserToUseSmsWithdrawalFeature(smsWithdrawalInit)
                storeCurrentUserId()
            } else {
                tagManager.trackEvent("RetraitSMS_application_Pageload_retraitsmsnoneligible")
                clearStoredUserId()
                emitEffect(SmsWithdrawalOverviewEffect.Inneligible)
            }
        },
        errorAction = { e ->
            if (pulsarConfiguration.isFeatureEnabled(SmsWithdrawalFeatures.SMS_WITHDRAWAL_ACTIVATION)) {
                handleError(e, SmsWithdrawalOverviewState.Innactive, "RetraitSMS_application_Pageload_interstitielretraitsms")
            } else {
                handleError(e, SmsWithdrawalOverviewState.Unactivable, "RetraitSMS_application_Pageload_retraitsmsmomentanementindisponible")
            }
        }
    )

    private fun isSameUser(): Boolean =
        userPreferences.getSubscriberNumber() == pulsarConfiguration.user.userId

    private fun isUnrecoverableCode(errorCode: String) =
        errorCode == "9991"

    private suspend fun handleError(throwable: Throwable, state: SmsWithdrawalOverviewState, tag: String) {
        when {
            // Both conditions must hold. The same exception type with any other response code, or
            // any other throwable, falls to the generic branch, which tracks the unavailable tag,
            // logs the throwable and shows GenericError.
            throwable is WsBadException.WsBadUnrecoverableException &&
                    isUnrecoverableCode(throwable.responseCode) -> {
                tagManager.trackEvent(tag)
                updateState(state)
            }
            else -> {
                tagManager.trackEvent("RetraitSMS_application_Pageload_retraitsmsmomentanementindisponible")
                Timber.e(throwable)
                updateState(GenericError(throwable))
            }
        }
    }

    /**
     * Saves the current user id so the next eligible load counts as the same user.
     */
    private fun storeCurrentUserId() {
        userPreferences.setSubscriberNumber(pulsarConfiguration.user.userId)
    }

    /**
     * Display-only mode skips the repository call entirely.
     */
    fun initView(isOnlyDisplayMod: Boolean) {
        if (isOnlyDisplayMod) execute { updateState(SmsWithdrawalOverviewState.OnlyDisplayMod) }
        else fetchSmsWithdrawalInit()
    }
}
