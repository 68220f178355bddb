/*
 * Groups a list of simulation elements with an optional simulator, which is null when there is
 * none.
 */
package fr.lantabex.pulsar.insurancesred.domain.model

import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesElement
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSimulator

data class SimulationUniverse(
    val simulations: List<InsurancesElement>,
    val simulator: InsurancesSimulator?
)
