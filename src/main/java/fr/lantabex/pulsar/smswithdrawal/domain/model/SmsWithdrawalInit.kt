/*
 * Converts a server initialization result into a parcelable model of the SMS withdrawal starting
 * state: progress flag, eligibility, amount limits, advisor phone number, any current withdrawal
 * detail and the client's accounts. Each field is read through the nullable
 * resultInitializationData, so the mapper still builds a complete object when that payload is
 * absent.
 */
package fr.lantabex.pulsar.smswithdrawal.domain.model

import android.os.Parcelable
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orZero
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalInitializationResult
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can be put in a Bundle; isInProgressState and withdrawalDetail are var and may
 * be changed after construction.
 */
@Parcelize
data class SmsWithdrawalInit(
    var isInProgressState: Boolean,
    val isEligibleClient: Boolean,
    val withdrawalMinAmount: Int,
    val amountThreshold: Int,
    val advisorPhoneNumber: String,
    var withdrawalDetail: SmsWithdrawalDetail?,
    val accountList: ArrayList<SmsWithdrawalAccount>,
) : Parcelable

fun SmsWithdrawalInitializationResult.toSmsWithdrawalInit(): SmsWithdrawalInit =
    SmsWithdrawalInit(
        isInProgressState = resultInitializationData?.isInProgressState.orFalse(),
        isEligibleClient = resultInitializationData?.isEligibleClient.orFalse(),
        withdrawalMinAmount = resultInitializationData?.withdrawalMinAmount.orZero(),
        amountThreshold = resultInitializationData?.amountThreshold.orZero(),
        advisorPhoneNumber = resultInitializationData?.advisorPhoneNumber.orEmpty(),
        withdrawalDetail = resultInitializationData?.withdrawalDetailDataResult?.fromDataResult(),
        accountList = resultInitializationData?.accountsList?.map { accountResult ->
            accountResult.fromDataResult()
        }.orEmpty().let { ArrayList(it) }
    )
