/*
 * Checks the two mappers that turn insurance elements into tiles with redirections: one maps an
 * element type and a second argument to a simulator, the other maps a label, data and action type
 * to an additional feature. Inputs that give nothing map to null.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.mapper

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType
import fr.lantabex.pulsar.insurancesred.domain.pega.model.PegaNavigation
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.NavigationCode
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.features.AdditionalFeatureResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** How the synthesis's simulators and additional features get the redirection that their tiles open. */
class InsurancesElementMappersTest {

    @Test
    fun aSimulatorOpensPegaWhenEnabledElseDeaAndAUniverseWithoutCodeHasNone() {
        // The vehicle type with true gets a Pega redirection for simulation creation with the
        // vehicle navigation code.
        assertEquals(
            RedirectionModel.RedirectionModelPega(PegaNavigation.SIMULATION_CREATION, NavigationCode.SIMULATION_CREATION_VEHICLE),
            InsurancesSimulatorMapper.toInsurancesSimulator(InsuranceElementType.VEHICLE, true)?.redirectionModel
        )
        // The residence type with null gets a DEA redirection that carries the residence
        // navigation code.
        assertEquals(
            RedirectionModel.RedirectionModelDea(NavigationCode.SIMULATION_CREATION_RESIDENCE),
            InsurancesSimulatorMapper.toInsurancesSimulator(InsuranceElementType.RESIDENCE, null)?.redirectionModel
        )
        // Legal protection maps to null even with true, so no simulator tile exists for it.
        assertNull(InsurancesSimulatorMapper.toInsurancesSimulator(InsuranceElementType.LEGAL_PROTECTION, true))
    }

    @Test
    fun anAdditionalFeatureNeedsAKnownActionAndUsableData() {
        // A PHONE action keeps its data as the number and carries the label over unchanged.
        val phone = AdditionalFeatureMapper.map(AdditionalFeatureResult(label = "Assistance", data = "0800123456", actionType = "PHONE"))
        assertEquals(RedirectionModel.RedirectionModelPhone("0800123456"), phone?.redirectionModel)
        assertEquals("Assistance", phone?.label)
        // A WS action maps by its data: 14 gives the services consultation with its tag rule,
        // while 1 and 99 give null; a MAIL action gives null here.
        val services = AdditionalFeatureMapper.map(AdditionalFeatureResult(label = "Mes services", data = "14", actionType = "WS"))
        assertEquals(RedirectionModel.RedirectionModelPega(PegaNavigation.MY_SERVICES_CONSULTATION, NavigationCode.MY_SERVICES), services?.redirectionModel)
        assertEquals("gestiondecontrat_application_Clickevent_gestioncontrat:synthesecontrat_messervices", services?.tagRule)
        assertNull(AdditionalFeatureMapper.map(AdditionalFeatureResult(label = "Sinistres", data = "1", actionType = "WS")))
        assertNull(AdditionalFeatureMapper.map(AdditionalFeatureResult(label = "Autre", data = "99", actionType = "WS")))
        assertNull(AdditionalFeatureMapper.map(AdditionalFeatureResult(label = "Autre", data = "https://x", actionType = "MAIL")))
    }
}
