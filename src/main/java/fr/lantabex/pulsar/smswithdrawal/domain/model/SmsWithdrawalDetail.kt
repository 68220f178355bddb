/*
 * Defines a parcelable withdrawal detail and the mapper that builds it from the data-layer result.
 * The mapper parses the four optional date strings and derives the transaction type name from the
 * numeric state. The state and the ATM agency label stay private to the model.
 */
package fr.lantabex.pulsar.smswithdrawal.domain.model

import android.os.Parcelable
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalDetailDataResult
import fr.lantabex.pulsar.smswithdrawal.configuration.fromWithdrawalState
import kotlinx.parcelize.Parcelize
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@Parcelize
data class SmsWithdrawalDetail(
    val withdrawalId: String,
    private val withdrawalState: Int,
    val shortAccountNumber: String,
    private val atmAgencyLabel: String?,
    val withdrawalAmount: Int,
    val withdrawalCost: Int,
    val withdrawalDate: LocalDateTime?,
    val cancellationDate: LocalDateTime?,
    val expirationDate: LocalDateTime?,
    val creationDate: LocalDateTime?,
    val transactionType: String?,
    val accountLabel: String,
    val holderName: String
) : Parcelable

fun SmsWithdrawalDetailDataResult.fromDataResult() = SmsWithdrawalDetail(
    withdrawalId = this.withdrawalId,
    withdrawalState = this.withdrawalState,
    shortAccountNumber = this.shortAccountNumber,
    atmAgencyLabel = this.atmAgencyLabel,
    withdrawalAmount = this.withdrawalAmount,
    withdrawalCost = this.withdrawalCost,
    withdrawalDate = this.withdrawalDate?.let { LocalDateTime.parse(it, DateTimeFormatter.ISO_LOCAL_DATE_TIME) },
    cancellationDate = this.cancellationDate?.let { LocalDateTime.parse(it, DateTimeFormatter.ISO_LOCAL_DATE_TIME) },
    expirationDate = this.expirationDate?.let { LocalDateTime.parse(it, DateTimeFormatter.ISO_LOCAL_DATE_TIME) },
    creationDate = this.creationDate?.let { LocalDateTime.parse(it, DateTimeFormatter.ISO_LOCAL_DATE_TIME) },
    accountLabel = this.accountLabel,
    holderName = this.holderName,
    transactionType = fromWithdrawalState(this.withdrawalState).name
)
