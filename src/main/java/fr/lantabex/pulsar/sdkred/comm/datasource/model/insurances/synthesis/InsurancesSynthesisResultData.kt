/*
 * Holds the top-level insurance synthesis payload that Jackson builds from JSON. The French keys
 * FamillesAssurances, FamillesSimulations and Syntheses map onto three nullable lists, each typed
 * by its own result class.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.contracts.ContractUniverseResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.features.AdditionalFeatureResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.simulations.SimulationUniverseResult

/**
 * The class is open and its properties are var, so subclasses may extend it and any list may be
 * reassigned after parsing. Every parameter defaults to null, so a key missing from the JSON
 * leaves that list null rather than empty.
 */
open class InsurancesSynthesisResultData @JsonCreator constructor(
    @param:JsonProperty("FamillesAssurances")
    @get:JsonProperty("FamillesAssurances")
    var contractUniverses: List<ContractUniverseResult>? = null,
    @param:JsonProperty("FamillesSimulations")
    @get:JsonProperty("FamillesSimulations")
    var simulationsUniverses: List<SimulationUniverseResult>? = null,
    @param:JsonProperty("Syntheses")
    @get:JsonProperty("Syntheses")
    var additionalFeatures: List<AdditionalFeatureResult>? = null
)
