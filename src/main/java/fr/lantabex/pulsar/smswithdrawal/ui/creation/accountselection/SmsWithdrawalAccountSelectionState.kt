/*
 * Screen state for account selection; its single case carries the withdrawal init whose account
 * list the activity turns into rows.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.creation.accountselection

import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit

sealed class SmsWithdrawalAccountSelectionState : State {
    data class PrepareAccountList(val smsWithdrawalInit: SmsWithdrawalInit) : SmsWithdrawalAccountSelectionState()
}
