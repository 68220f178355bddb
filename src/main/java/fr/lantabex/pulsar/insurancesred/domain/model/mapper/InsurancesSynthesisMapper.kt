/*
 * Flattens a synthesis result into an InsurancesSynthesis. Contract universes yield the contract
 * list and per-universe suggestions, simulation universes yield simulations and simulators, and
 * additional features and suggestions are mapped separately. Universes whose code resolves to a
 * type switched off in PulsarConfiguration are filtered out before mapping. Each universe mapping
 * runs twice, once per derived field, so the injected mappers see every universe twice. A missing
 * resultData or list gives empty lists.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.mapper

import fr.lantabex.pulsar.insurancesred.configuration.InsurancesRedFeatures
import fr.lantabex.pulsar.insurancesred.domain.model.InsurancesSynthesis
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.insuranceElementTypeFromCode
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesContract
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesElement
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.InsurancesSynthesisResult

internal class InsurancesSynthesisMapper(
    private val contractUniverseMapper: ContractUniverseMapper,
    private val simulationUniverseMapper: SimulationUniverseMapper,
    private val additionalFeatureMapper: AdditionalFeatureMapper,
    private val additionalSuggestionMapper: AdditionalSuggestionMapper,
    private val configuration: PulsarConfiguration,
) {

    /**
     * Contracts keep universe order and then each universe's own order, so universes holding 2 and
     * 3 contracts give one list of 5.
     */
    fun toInsurancesSynthesis(result: InsurancesSynthesisResult) = InsurancesSynthesis(
        contracts = result.mapContractUniverses()
            .fold(mutableListOf<InsurancesContract>()) { contractsList, universe ->
                contractsList.apply { addAll(universe.contracts) }
            },
        suggestions = result.mapContractUniverses()
            .mapNotNull { it.suggestion },
        simulations = result.mapSimulationUniverses()
            .fold(mutableListOf<InsurancesElement>()) { contractsList, universe ->
                contractsList.apply { addAll(universe.simulations) }
            },
        simulators = result.mapSimulationUniverses()
            .mapNotNull { it.simulator },
        additionalFeatures = result.mapFeatures(),
        additionalSuggestion = result.mapSuggestions(),
    )

    /**
     * Only five types are gated by a feature flag; any other type, including null from a missing
     * or unknown code, is never filtered out.
     */
    private fun isFeatureDisabled(type: InsuranceElementType?) = when (type) {
        InsuranceElementType.VEHICLE -> {
            !configuration.isFeatureEnabled(InsurancesRedFeatures.VEHICLE_ENABLED)
        }
        InsuranceElementType.TWO_WHEELED_VEHICLE -> {
            !configuration.isFeatureEnabled(InsurancesRedFeatures.TWO_WHEELED_ENABLED)
        }
        InsuranceElementType.RESIDENCE -> {
            !configuration.isFeatureEnabled(InsurancesRedFeatures.RESIDENCE_ENABLED)
        }
        InsuranceElementType.LEGAL_PROTECTION -> {
            !configuration.isFeatureEnabled(InsurancesRedFeatures.LEGAL_ENABLED)
        }
        InsuranceElementType.LIFE_ACCIDENT_WARRANTY -> {
            !configuration.isFeatureEnabled(InsurancesRedFeatures.LIFE_ACCIDENT_ENABLED)
        }
        else -> false
    }

    /**
     * Filtering happens on the raw universes, so a disabled type never reaches the
     * ContractUniverseMapper, and universes that mapper rejects are also dropped.
     */
    private fun InsurancesSynthesisResult.mapContractUniverses() =
        resultData?.contractUniverses?.filter { !isFeatureDisabled(it.code?.let { code -> insuranceElementTypeFromCode(code) }) }
            ?.mapNotNull { contractUniverseMapper.map(it) }
            .orEmpty()

    /**
     * Same gate as for contract universes, applied to simulation universes before
     * SimulationUniverseMapper runs.
     */
    private fun InsurancesSynthesisResult.mapSimulationUniverses() =
        resultData?.simulationsUniverses?.filter { !isFeatureDisabled(it.code?.let { code -> insuranceElementTypeFromCode(code) }) }
            ?.mapNotNull { simulationUniverseMapper.toSimulationUniverse(it) }
            .orEmpty()

    private fun InsurancesSynthesisResult.mapFeatures() =
        resultData?.additionalFeatures
            ?.mapNotNull { additionalFeatureMapper.map(it) }
            .orEmpty()

    /**
     * Reads the contract universes without the feature filter, so a universe of a disabled type
     * can still produce an additional suggestion.
     */
    private fun InsurancesSynthesisResult.mapSuggestions() =
        resultData?.contractUniverses
            ?.mapNotNull { additionalSuggestionMapper.map(it) }
            .orEmpty()
}
