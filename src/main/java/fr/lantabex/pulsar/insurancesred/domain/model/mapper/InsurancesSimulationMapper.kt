/*
 * Builds InsurancesSimulation values from simulation results, skipping any result without a
 * non-blank contract id. The redirection depends on the Pega and detail flags, both compared
 * against true so that null acts as false. A null or zero product id yields no product code, which
 * suppresses the Pega redirection and leaves the simulation with none.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.mapper

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSimulation
import fr.lantabex.pulsar.insurancesred.domain.pega.model.PegaNavigation
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.isNullOrZero
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.NavigationCode
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.simulations.InsurancesSimulationResult

internal object InsurancesSimulationMapper {
    fun toInsurancesSimulation(
        result: InsurancesSimulationResult,
        type: InsuranceElementType,
    ): InsurancesSimulation? {
        // The validated id is reused for the redirection, so redirections never carry a blank id.
        val contractId = result.validContractId() ?: return null
        return InsurancesSimulation(
            contractId = contractId,
            characteristic = result.characteristic,
            formula = result.formula,
            type = type,
            redirectionModel = result
                .toRedirection(contractId = contractId),
        )
    }

    private fun InsurancesSimulationResult.validContractId() = contractId.notBlank()

    private fun String?.notBlank() = this.takeUnless { it.isNullOrBlank() }

    // Non-Pega results go to DEA; Pega results need detail enabled and a product id.
    private fun InsurancesSimulationResult.toRedirection(contractId: String): RedirectionModel? {
        if (isPega != true) {
            return RedirectionModel.RedirectionModelDea(
                navigationCode = NavigationCode.SIMULATION_CONSULTATION,
                contractId = contractId,
            )
        }
        return if (isDetailEnabled == true) {
            // With isPega and isDetailEnabled both true but productId null or 0, the result is
            // null; productId 42 instead gives productCode "42".
            productIdString?.let {
                RedirectionModel.RedirectionModelPega(
                    pegaNavigation = PegaNavigation.SIMULATION_CONSULTATION,
                    navigationCode = NavigationCode.SIMULATION_CONSULTATION,
                    contractId = contractId,
                    productCode = it,
                )
            }
        } else null
    }

    /**
     * Zero is treated like a missing id, so it never reaches the Pega redirection as a product
     * code.
     */
    private val InsurancesSimulationResult.productIdString: String?
        get() = if (productId.isNullOrZero()) null else productId.toString()
}
