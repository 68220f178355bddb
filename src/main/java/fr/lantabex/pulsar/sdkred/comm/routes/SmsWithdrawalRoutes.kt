/*
 * Five SMS withdrawal request keys, covering initialization, control, creation, cancellation and
 * history; names are in smsWithdrawalRouteNames.
 */
package fr.lantabex.pulsar.sdkred.comm.routes

import fr.lantabex.pulsar.comm.RouteKey

enum class SmsWithdrawalRoutes : RouteKey {
    GET_SMS_WITHDRAWAL_INITIALIZATION,
    GET_SMS_WITHDRAWAL_CONTROL,
    GET_SMS_WITHDRAWAL_CREATE,
    SMS_WITHDRAWAL_CANCEL,
    GET_SMS_WITHDRAWAL_HISTORY
}
