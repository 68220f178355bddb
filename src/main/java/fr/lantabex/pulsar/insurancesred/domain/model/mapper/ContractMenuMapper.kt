/*
 * Builds a contract menu entry from a ContractMenuResult only when it has a non-blank label and
 * its data resolves to a navigation code. The isPega flag picks the target. Any value other than
 * true gives a DEA redirection. True gives a Pega redirection, which needs either a simulation
 * creation code or a product id. A null from any step drops the entry.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.mapper

import fr.lantabex.pulsar.insurancesred.domain.model.ContractMenu
import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel.RedirectionModelDea
import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel.RedirectionModelPega
import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel.RedirectionModelWebService
import fr.lantabex.pulsar.insurancesred.domain.pega.model.PegaNavigation
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.NavigationCode
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.findNavigationCodeFromCode
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.ContractMenuResult

internal object ContractMenuMapper {

    /**
     * Mapper to map a [ContractMenuResult] to a [ContractMenu] model.
     */
    fun map(result: ContractMenuResult, isPega: Boolean?, contractId: String, productId: Int?): ContractMenu? {
        return result.getLabel()?.let { label ->
            createRedirectionModel(result, isPega, contractId, productId)?.let { redirectionModel ->
                ContractMenu(
                    label, redirectionModel
                )
            }
        }
    }

    private fun createRedirectionModel(
        result: ContractMenuResult, isPega: Boolean?, contractId: String, paId: Int?
    ): RedirectionModelWebService? {
        return result.getNavigationCode()?.let { navigationCode ->
            if (isPega != true) {
                createDeaModel(result, navigationCode, contractId)
            } else {
                // The Pega branch uses productId (named paId here). When it is null, only
                // simulation creation is kept.
                createPegaModel(navigationCode, contractId, paId?.toString().orEmpty())
            }
        }
    }

    private fun createDeaModel(
        result: ContractMenuResult, navigationCode: NavigationCode, contractId: String
    ) = if (result.hasContractParam == true) RedirectionModelDea(
        navigationCode, contractId
    )
    else RedirectionModelDea(
        navigationCode
    )

    private fun createPegaModel(
        navigationCode: NavigationCode,
        contractId: String,
        paId: String
    ) = when {
        // Simulation creation is checked first, so it never needs paId or contractId. For example,
        // isPega true and productId null with a vehicle simulation code still gives
        // SIMULATION_CREATION, while a consultation code with that null productId gives null.
        navigationCode.isSimulationCreation() -> RedirectionModelPega(
            PegaNavigation.SIMULATION_CREATION, navigationCode
        )

        // Consultation needs a non-blank paId. A null productId arrives here as a blank
        // paId.
        paId.isNotBlank() -> RedirectionModelPega(
            PegaNavigation.CONTRACT_CONSULTATION, navigationCode, contractId, paId
        )

        else -> null
    }

    private fun ContractMenuResult.getLabel(): String? {
        return this.label?.takeIf { it.isNotBlank() }
    }

    private fun ContractMenuResult.getNavigationCode(): NavigationCode? {
        // Null data is looked up as an empty string.
        return findNavigationCodeFromCode(this.data.orEmpty())
    }

    private fun NavigationCode.isSimulationCreation(): Boolean {
        // Exactly three codes count as simulation creation: vehicle, two-wheeled vehicle and
        // residence.
        return this == NavigationCode.SIMULATION_CREATION_VEHICLE || this == NavigationCode.SIMULATION_CREATION_TWO_WHEELED_VEHICLE || this == NavigationCode.SIMULATION_CREATION_RESIDENCE
    }
}
