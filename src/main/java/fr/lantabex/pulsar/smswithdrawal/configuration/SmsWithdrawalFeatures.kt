/*
 * Declares the configuration key whose remote path controls whether SMS withdrawal is activated.
 */
package fr.lantabex.pulsar.smswithdrawal.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey

enum class SmsWithdrawalFeatures(override val paramKey: String?) :
    ConfigurationKey {
    SMS_WITHDRAWAL_ACTIVATION("Card/ActivateSmsWithdrawal");
}
