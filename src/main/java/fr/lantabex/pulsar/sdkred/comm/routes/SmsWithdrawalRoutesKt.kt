/*
 * Maps all five SmsWithdrawalRoutes keys to name strings, in the same order as the enum.
 */
@file:JvmName("SmsWithdrawalRoutesKt")

package fr.lantabex.pulsar.sdkred.comm.routes

/**
 * SMS_WITHDRAWAL_CANCEL lacks the GET_ prefix of the others but maps the same way, and
 * GET_SMS_WITHDRAWAL_HISTORY maps to SmsWithdrawalGetHistory.
 */
val smsWithdrawalRouteNames =
    mapOf(
        SmsWithdrawalRoutes.GET_SMS_WITHDRAWAL_INITIALIZATION to "SmsWithdrawalInitialization",
        SmsWithdrawalRoutes.GET_SMS_WITHDRAWAL_CONTROL to "SmsWithdrawalControl",
        SmsWithdrawalRoutes.GET_SMS_WITHDRAWAL_CREATE to "SmsWithdrawalCreate",
        SmsWithdrawalRoutes.SMS_WITHDRAWAL_CANCEL to "SmsWithdrawalCancel",
        SmsWithdrawalRoutes.GET_SMS_WITHDRAWAL_HISTORY to "SmsWithdrawalGetHistory"
    )
