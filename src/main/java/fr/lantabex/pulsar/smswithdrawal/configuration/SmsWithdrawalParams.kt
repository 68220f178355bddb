/*
 * Declares the technical key whose remote path holds the SMS withdrawal EULA URL key.
 */
package fr.lantabex.pulsar.smswithdrawal.configuration

import fr.lantabex.pulsar.sdk.configuration.TechnicalKey

enum class SmsWithdrawalParams(override val paramKey: String?) :
    TechnicalKey {
    SMS_WITHDRAWAL_EULA("urlKeys/cguActivateSmsWithdrawalUrlKey");
}
