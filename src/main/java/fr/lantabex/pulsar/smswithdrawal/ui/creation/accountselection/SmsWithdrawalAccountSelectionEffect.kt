/*
 * One-shot events the account-selection view model sends to the activity: the two objects pick the
 * new or old EULA screen, and OnAccountItemClick carries the init data and chosen account to
 * amount selection.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.creation.accountselection

import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalAccount
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit

sealed class SmsWithdrawalAccountSelectionEffect : Effect {
    data object OnAccountSelectionEula : SmsWithdrawalAccountSelectionEffect()
    data object OnAccountSelectionOldEula : SmsWithdrawalAccountSelectionEffect()
    data class OnAccountItemClick(val withdrawalInit: SmsWithdrawalInit, val smsWithdrawalAccount: SmsWithdrawalAccount) : SmsWithdrawalAccountSelectionEffect()
}
