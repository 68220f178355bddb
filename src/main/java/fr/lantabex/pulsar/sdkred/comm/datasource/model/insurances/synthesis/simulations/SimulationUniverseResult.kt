/*
 * Groups simulations under one category: Jackson reads the "LstSimulation" array into
 * InsurancesSimulationResult objects, each using its own key mapping.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.simulations

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The "CatSimulation" key fills code; simulations is null, not empty, when the list key is absent.
 */
data class SimulationUniverseResult @JsonCreator constructor(
    @get:JsonProperty("CatSimulation") @JsonProperty("CatSimulation") val code : String? = null,
    @get:JsonProperty("LstSimulation") @JsonProperty("LstSimulation") val simulations : List<InsurancesSimulationResult>? = null,
    @get:JsonProperty("IsPegaEnabled") @JsonProperty("IsPegaEnabled") val isPegaEnabled : Boolean? = null
)
