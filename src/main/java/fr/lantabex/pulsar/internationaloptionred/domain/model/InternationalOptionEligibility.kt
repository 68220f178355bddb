/*
 * Pairs the eligibility status with the option parameters that apply to it.
 */
package fr.lantabex.pulsar.internationaloptionred.domain.model

data class InternationalOptionEligibility(
        val status: InternationalOptionStatus,
        val parameters: InternationalOptionParameters
)
