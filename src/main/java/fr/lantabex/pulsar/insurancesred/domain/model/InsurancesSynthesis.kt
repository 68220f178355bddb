/*
 * Holds the lists of an insurances synthesis; SynthesisSorter.sort returns a new one with
 * contracts, suggestions, simulations and simulators sorted by type.
 */
package fr.lantabex.pulsar.insurancesred.domain.model

import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesContract
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesElement
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSimulator
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSuggestion

/**
 * Sorting drops suggestions whose type a contract already has and simulators without a
 * redirectionModel; the two additional lists are copied unsorted.
 */
data class InsurancesSynthesis(
    val contracts: List<InsurancesContract>,
    val suggestions: List<InsurancesSuggestion>,
    val simulations: List<InsurancesElement>,
    val simulators: List<InsurancesSimulator>,
    val additionalFeatures: List<InsurancesElement>,
    val additionalSuggestion: List<InsurancesElement>
)
