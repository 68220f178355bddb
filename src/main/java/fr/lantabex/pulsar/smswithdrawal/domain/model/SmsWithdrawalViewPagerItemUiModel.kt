/*
 * Lists the two pager tabs, current and history, each with its title string resource.
 */
package fr.lantabex.pulsar.smswithdrawal.domain.model

import androidx.annotation.StringRes
import fr.lantabex.pulsar.smswithdrawal.R

enum class SmsWithdrawalViewPagerItemUiModel(@StringRes val title: Int) {
    CURRENT(R.string.sms_withdrawal_tab_current),
    HISTORY(R.string.sms_withdrawal_tab_history)
}
