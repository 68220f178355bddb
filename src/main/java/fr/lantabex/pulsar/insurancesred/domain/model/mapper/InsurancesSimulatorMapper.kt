/*
 * Creates the simulator entry offered for an element type, or null when that type has no simulator
 * navigation code. The navigation code is wrapped in a Pega simulation-creation redirection when
 * Pega is enabled and in a DEA redirection otherwise; a null Pega flag counts as disabled.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.mapper

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSimulator
import fr.lantabex.pulsar.insurancesred.domain.pega.model.PegaNavigation
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.NavigationCode

internal object InsurancesSimulatorMapper {
    fun toInsurancesSimulator(
        type: InsuranceElementType,
        isPegaEnabled: Boolean?,
    ): InsurancesSimulator? {
        val dataCode = type.simulatorNavigationCode ?: return null
        return InsurancesSimulator(
            type = type,
            redirectionModel = dataCode.toRedirection(isPegaEnabled ?: false),
        )
    }

    /**
     * Neither branch sets a contract id or product code; only the navigation code from the type is
     * passed on.
     */
    private fun NavigationCode.toRedirection(isPegaEnabled: Boolean) = if (isPegaEnabled) {
        RedirectionModel.RedirectionModelPega(
            pegaNavigation = PegaNavigation.SIMULATION_CREATION,
            navigationCode = this,
        )
    } else RedirectionModel.RedirectionModelDea(navigationCode = this)
}
