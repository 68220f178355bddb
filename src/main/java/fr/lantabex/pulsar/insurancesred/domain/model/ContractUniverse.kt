/*
 * Pairs a list of insurance contracts with at most one suggestion, which is null when there is
 * none.
 */
package fr.lantabex.pulsar.insurancesred.domain.model

import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesContract
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSuggestion

data class ContractUniverse(
    val contracts: List<InsurancesContract>,
    val suggestion: InsurancesSuggestion?
)
