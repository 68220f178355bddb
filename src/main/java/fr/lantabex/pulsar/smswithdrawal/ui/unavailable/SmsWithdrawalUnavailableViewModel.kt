/*
 * Maps the feature status given at construction to a screen state, and handles the EULA click.
 * init must be called to leave the Empty initial state. goToEula first logs an analytics event,
 * then emits one of two effects, chosen by the SMS_WITHDRAWAL_ACTIVATION feature flag.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.unavailable

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.sdk.ui.mvi.emitState
import fr.lantabex.pulsar.sdk.ui.mvi.withState
import fr.lantabex.pulsar.sdk.ui.mvi.Empty
import fr.lantabex.pulsar.sdk.ui.mvi.GenericError
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.smswithdrawal.configuration.SmsWithdrawalFeatures
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalFeatureStatus

internal class SmsWithdrawalUnavailableViewModel(
    dispatcherProvider: DispatcherProvider,
    private val tagManager: TagManager,
    private val pulsarConfiguration: PulsarConfiguration,
    private val smsWithdrawalFeatureStatus: SmsWithdrawalFeatureStatus,
) : BaseViewModel<State, Effect>(
    dispatcherProvider = dispatcherProvider,
    initialState = Empty,
) {
    fun init() {
        withState {
            // The status is fixed at construction, so repeated init calls emit the same state. Any
            // status other than these two yields a GenericError that wraps a plain Throwable.
            when (smsWithdrawalFeatureStatus) {
                SmsWithdrawalFeatureStatus.USER_NOT_ELIGIBLE -> emitState(SmsWithdrawalUnavailableState.Uneligible)
                SmsWithdrawalFeatureStatus.FEATURE_NOT_ACTIVATE -> emitState(SmsWithdrawalUnavailableState.Innactive)
                else -> emitState(GenericError(Throwable()))
            }
        }
    }

    /**
     * Only USER_NOT_ELIGIBLE gets the non-eligible event name. Every other status logs the
     * non-active one, including statuses that init treats as an error.
     */
    private fun trackEulaClick() {
        when (smsWithdrawalFeatureStatus) {
            SmsWithdrawalFeatureStatus.USER_NOT_ELIGIBLE -> {
                tagManager.trackEvent("RetraitSMS_application_Clickevent_retraitsmsnoneligible_conditionsgeneralesdutilisation")
            }
            else -> {
                tagManager.trackEvent("RetraitSMS_application_Clickevent_retraitsmsnonactive_conditionsgeneralesdutilisation")
            }
        }
    }

    fun goToEula() {
        // Tracking runs before and outside withState, so the event is logged on each call before
        // the effect is emitted.
        trackEulaClick()
        withState {
            // When the activation flag is on, the effect is OnEulaClicked; when it is off, the
            // effect is OnOldEulaClicked.
            val effect = if (pulsarConfiguration.isFeatureEnabled(SmsWithdrawalFeatures.SMS_WITHDRAWAL_ACTIVATION)) {
                SmsWithdrawalUnavailableEffect.OnEulaClicked
            } else {
                SmsWithdrawalUnavailableEffect.OnOldEulaClicked
            }
            emitEffect(effect)
        }
    }
}
