/*
 * Drives the account-selection screen on a state-and-effect view model that starts from Empty.
 * initView sends a page-load tag and sets a PrepareAccountList state built from the init data.
 * Clicks do not change the state: each one sends a single effect for the view to handle. An
 * account click passes both the init data and the chosen account on unchanged. The EULA action
 * sends its own tag, then picks one of two EULA effects based on a feature flag.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.creation.accountselection

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Empty
import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.sdk.ui.mvi.setState
import fr.lantabex.pulsar.sdk.ui.mvi.withState
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.smswithdrawal.configuration.SmsWithdrawalFeatures
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalAccount
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit

internal class SmsWithdrawalAccountSelectionViewModel(
    dispatcherProvider: DispatcherProvider,
    private val tagManager: TagManager,
    private val pulsarConfiguration: PulsarConfiguration
) : BaseViewModel<State, SmsWithdrawalAccountSelectionEffect>(dispatcherProvider, Empty) {

    /**
     * The state stays Empty until this runs, because the constructor gives the base class no other
     * starting state.
     */
    fun initView(smsWithdrawalInit: SmsWithdrawalInit) {
        tagManager.sendTag("RetraitSMS_application_Pageload_retraitsmschoixcompte")
        withState {
            val action = SmsWithdrawalAccountSelectionState.PrepareAccountList(smsWithdrawalInit)
            setState(action)
        }
    }

    /**
     * Unlike the other two actions, this one sends no tag and leaves the state alone; the effect
     * alone carries the choice.
     */
    fun onAccountItemClick(withdrawalInit: SmsWithdrawalInit, smsWithdrawalAccount: SmsWithdrawalAccount) {
        withState {
            sendEffect(SmsWithdrawalAccountSelectionEffect.OnAccountItemClick(withdrawalInit, smsWithdrawalAccount))
        }
    }

    fun onAccountSelectionEula() {
        tagManager.sendTag("RetraitSMS_application_Clickevent_retraitsmschoixcompte_conditionsgeneralesdutilisation")
        withState {
            // When SMS_WITHDRAWAL_ACTIVATION is enabled in the configuration, the newer EULA
            // effect is sent, otherwise the old one; the click tag above is sent in both cases.
            val effect =
                if (isFeatureEnabled(pulsarConfiguration, SmsWithdrawalFeatures.SMS_WITHDRAWAL_ACTIVATION)) {
                    SmsWithdrawalAccountSelectionEffect.OnAccountSelectionEula
                } else {
                    SmsWithdrawalAccountSelectionEffect.OnAccountSelectionOldEula
                }
            sendEffect(effect)
        }
    }
}
