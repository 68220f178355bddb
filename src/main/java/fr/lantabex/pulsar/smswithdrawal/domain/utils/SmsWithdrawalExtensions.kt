/*
 * Turns cent amounts, withdrawal account data and date-times into display strings using Android
 * string resources. The account helpers delegate to private builders: cost text reuses
 * formatAmount, and labels fill a formatted resource string.
 */
package fr.lantabex.pulsar.smswithdrawal.domain.utils

import android.app.Activity
import android.content.Context

import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalAccount

import java.time.LocalDateTime

/**
 * Splits the text into pairs joined by spaces, then turns every 'X' into a bullet, so "XXXX12"
 * becomes "•• •• 12".
 */
internal fun String.maskAccountNumber() = this.chunked(2).joinToString(" ").replace('X', '\u2022')

internal fun Int.formatAmount(
    context: Context,
    displayCents: Boolean = true,
    displayEuroCurrency: Boolean = true
): String {
    val format = if (displayCents) "%.2f" else "%.0f"
    // The Int is read as cents: 1250 / 100 gives 12.5, printed as "12.50" with cents or "12"
    // without.
    var formatted = format.format((this.toFloat() / 100))
    if (displayEuroCurrency) {
        formatted += " ${context.getString(R.string.euro_currency)}"
    }
    return formatted
}

/**
 * A cost of zero or below shows the free text. A positive cost of 150 shows "1.50" plus the euro
 * suffix.
 */
private fun formatCostText(activity: Activity, cost: Int): String = if (cost > 0) {
    cost.formatAmount(activity, true, true)
} else {
    activity.getString(R.string.sms_withdrawal_free)
}

internal fun SmsWithdrawalAccount.formatAccountCost(activity: Activity): String {
    return formatCostText(activity, withdrawalCost)
}

private fun buildAccountLabel(context: Context, accountLabel: String?, shortAccountNumber: String?): String {
    return context.getString(R.string.sms_withdrawal_account_label, accountLabel, shortAccountNumber)
}

internal fun SmsWithdrawalAccount.formatAccountLabel(context: Context): String {
    return buildAccountLabel(context, this.accountLabel, this.shortAccountNumber)
}

/**
 * A null time gives an empty string instead of a formatted date.
 */
internal fun formatDateTime(time: LocalDateTime?) = time?.format(DateFormatter.dateTimeFormatter()) ?: ""
