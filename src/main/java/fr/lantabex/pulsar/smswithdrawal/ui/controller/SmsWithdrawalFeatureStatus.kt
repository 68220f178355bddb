/*
 * The three feature states, carried between screens as a Serializable Intent extra.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.controller

internal enum class SmsWithdrawalFeatureStatus {
    USER_NOT_ELIGIBLE,
    FEATURE_AVAILABLE,
    FEATURE_NOT_ACTIVATE
}
