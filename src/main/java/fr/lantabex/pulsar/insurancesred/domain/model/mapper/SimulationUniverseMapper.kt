/*
 * Turns one simulation universe result into a SimulationUniverse, resolving its code to an element
 * type that is shared by every simulation and by the simulator. A code that resolves to no type
 * drops the whole universe. A missing simulations list gives an empty list, and results without a
 * contract id are skipped.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.mapper

import fr.lantabex.pulsar.insurancesred.domain.model.SimulationUniverse
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.insuranceElementTypeFromCode
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.simulations.SimulationUniverseResult

internal class SimulationUniverseMapper(
    private val simulationMapper: InsurancesSimulationMapper,
    private val simulatorMapper: InsurancesSimulatorMapper,
) {
    fun toSimulationUniverse(result: SimulationUniverseResult): SimulationUniverse? {
        val type = insuranceElementTypeFromCode(result.code.orEmpty()) ?: return null
        return SimulationUniverse(
            simulations = result.simulations
                ?.mapNotNull { simulationMapper.toInsurancesSimulation(it, type) }
                .orEmpty(),
            simulator = simulatorMapper.toInsurancesSimulator(type, result.isPegaEnabled),
        )
    }
}
