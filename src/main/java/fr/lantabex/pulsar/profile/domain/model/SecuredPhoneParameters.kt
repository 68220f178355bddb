/*
 * Carries the current and new phone numbers with country codes, plus a birthday.
 */
package fr.lantabex.pulsar.profile.domain.model

data class SecuredPhoneParameters(
    val phoneCountryCode: String,
    val phoneNumber: String,
    val newPhoneCountryCode: String,
    val newPhoneNumber: String,
    val birthday: String
)
