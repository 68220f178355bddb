/*
 * Groups the eligibility and premium flags with the accounts eligible for the option.
 */
package fr.lantabex.pulsar.internationaloptionred.domain.model

data class InternationalOptionStatus(
        val isEligible: Boolean,
        val isPremium: Boolean,
        val eligibleAccounts: List<InternationalOptionEligibleAccount>
)
