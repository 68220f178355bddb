/*
 * Carries the account number, possibly null, and the amount of a withdrawal request.
 */
package fr.lantabex.pulsar.smswithdrawal.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SmsWithdrawalQuestion(
    val accountNumber: String?,
    val withdrawalAmount: Int,
) : Parcelable
