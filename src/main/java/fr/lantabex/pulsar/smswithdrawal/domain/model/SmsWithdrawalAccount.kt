/*
 * Defines a parcelable account model for SMS withdrawal, along with a mapper that copies each
 * field one-to-one from the data-layer result.
 */
package fr.lantabex.pulsar.smswithdrawal.domain.model

import android.os.Parcelable
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalAccountDataResult
import kotlinx.parcelize.Parcelize

@Parcelize
data class SmsWithdrawalAccount(
    val accountNumber: String,
    val shortAccountNumber: String,
    val accountHolder: String,
    val accountLabel: String,
    val accountBalance: Long,
    val withdrawalMaxAmount: Int,
    val withdrawalCost: Int
) : Parcelable

/**
 * Fields are copied without any conversion, so the balance stays a Long while the maximum amount
 * and the cost stay Int.
 */
fun SmsWithdrawalAccountDataResult.fromDataResult() = SmsWithdrawalAccount(
    accountNumber = accountNumber,
    shortAccountNumber = shortAccountNumber,
    accountHolder = accountHolder,
    accountLabel = accountLabel,
    accountBalance = accountBalance,
    withdrawalMaxAmount = withdrawalMaxAmount,
    withdrawalCost = withdrawalCost
)
