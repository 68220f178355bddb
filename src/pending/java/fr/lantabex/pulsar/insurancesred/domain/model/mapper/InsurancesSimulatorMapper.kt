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
        // Types with no navigation code get no simulator at all.
        val dataCode = type.navigationCode ?: return null
        return InsurancesSimulator(
            insuranceElementType = type,
            redirectModel = dataCode.toRedirection(isPegaEnabled ?: false),
        )
    }

    /**
     * A null isPegaEnabled falls back to DEA. The Pega route keeps this code as its fallback.
     */
    private fun NavigationCode.toRedirection(isPegaEnabled: Boolean) = if (isPegaEnabled) {
        RedirectionModel.RedirectionModelPega(
            pegaRedirectionCode = PegaNavigation.SIMULATION_CREATION,
            redirectionCodeFallback = this,
        )
    } else RedirectionModel.RedirectionModelDea(code = this)
}
