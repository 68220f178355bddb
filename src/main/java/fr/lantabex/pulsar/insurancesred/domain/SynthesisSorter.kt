package fr.lantabex.pulsar.insurancesred.domain

import fr.lantabex.pulsar.insurancesred.domain.model.InsurancesSynthesis
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.ordinalDistance
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesElement
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSimulator
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSuggestion

/**
 * The object is responsible for implementing the insurances synthesis order sorting logic.
 */
object SynthesisSorter {

    /**
     * The sorting comparator used to compare two insurance elements.
     */
    private val elementComparator = Comparator<InsurancesElement> { element1, element2 ->
        compareElements(element1, element2)
    }

    /**
     * Filters out the insurance simulators that don't provide a redirection model.
     * @param simulators The list of insurance simulators.
     * @return The simulators with a redirection model.
     */
    private fun filterSimulators(simulators: List<InsurancesSimulator>): List<InsurancesSimulator> {
        // Keeps simulators in their input order; sort() orders them only after this filter.
        return simulators.filter(::hasRedirection)
    }

    /**
     * Removes the insurance suggestions whose type matches an insurance contract of the synthesis.
     * @param suggestions The list of insurance suggestions.
     * @param synthesis The insurances synthesis.
     * @return The suggestions without the suggestions that have been removed.
     */
    private fun removeCoveredSuggestions(
        suggestions: List<InsurancesSuggestion>,
        synthesis: InsurancesSynthesis
    ): List<InsurancesSuggestion> {
        // A suggestion is dropped when at least one contract has the same type. With no contracts,
        // every suggestion is kept.
        return suggestions.filter { !synthesis.containsContractOfType(it.type) }
    }

    /**
     * Tells whether the insurance synthesis contains an insurance contract of the given [type].
     * @param type The type of insurance element.
     * @return Whether the insurance synthesis contains an insurance contract of the given [type].
     */
    private fun InsurancesSynthesis.containsContractOfType(type: InsuranceElementType): Boolean {
        // Returns false when contracts is empty.
        return contracts.any { it.type == type }
    }

    /**
     * Compares two insurance elements to determine their order.
     * @param element1 The first element to compare.
     * @param element2 The second element to compare.
     * @return The order of the two elements.
     */
    private fun compareElements(element1: InsurancesElement, element2: InsurancesElement): Int {
        // Order depends only on the type, so elements of equal type compare as 0 and keep their
        // input order, because sortedWith is stable.
        return element1.type.ordinalDistance(element2.type)
    }

    /**
     * The insurance simulator has a redirection model.
     * @param simulator The insurance simulator to check.
     * @return Whether the insurance simulator has a redirection model.
     */
    private fun hasRedirection(simulator: InsurancesSimulator): Boolean {
        return simulator.redirectionModel != null
    }

    /**
     * Sorts the insurances synthesis. The insurance elements are sorted based on their type.
     * @return The sorted synthesis.
     */
    fun InsurancesSynthesis.sort(): InsurancesSynthesis {
        // Builds a new synthesis and leaves the receiver unchanged. Suggestions are filtered
        // against the unsorted contracts, which gives the same result because only types are
        // compared. additionalFeatures and additionalSuggestion pass through unsorted and
        // unfiltered.
        return InsurancesSynthesis(
            contracts = contracts.sortedWith(elementComparator),
            suggestions = removeCoveredSuggestions(
                suggestions = suggestions,
                synthesis = this
            ).sortedWith(elementComparator),
            simulations = simulations.sortedWith(elementComparator),
            simulators = filterSimulators(simulators).sortedWith(elementComparator),
            additionalFeatures = additionalFeatures,
            additionalSuggestion = additionalSuggestion

        )
    }
}
