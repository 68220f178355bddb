package fr.lantabex.pulsar.insurancesred.domain.model

import fr.lantabex.pulsar.insurancesred.domain.pega.model.PegaNavigation
import fr.lantabex.pulsar.insurancesred.domain.pega.model.SimulationProductCode
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.NavigationCode
import java.io.Serializable

/**
 * The interface common to all redirection modes handled by the module Insurances.
 */
sealed interface RedirectionModel : Serializable {

    /**
     * The pension redirection model that includes the contract ID.
     * @property contractId The contract ID.
     */
    data class RedirectionPensionModel(
        val contractId: String
    ) : RedirectionModel

    /**
     * The webview redirection model that includes the URL to navigate to.
     * @property url The URL that is navigated to.
     */
    data class RedirectionModelWebView(
        val url: String,
    ) : RedirectionModel

    /**
     * The phone redirection model that includes the phone number to dial.
     * @property phoneNumber The phone number that will be dialed.
     */
    data class RedirectionModelPhone(
        val phoneNumber: String
    ) : RedirectionModel

    /**
     * Represents a redirection to the insurance portal.
     * @property type The type of redirection
     */
    data class RedirectionInsurancePortalModel(
        val type: String
    ) : RedirectionModel

    /**
     * Represents a redirect to a DEA navigation to the web-service.
     * @property navigationCode The navigation code to redirect to.
     * @property contractId The optional contract ID.
     */
    data class RedirectionModelDea(
        val navigationCode: NavigationCode,
        val contractId: String = ""
    ) : RedirectionModelWebService(navigationCode, contractId)

    /**
     * Represents a redirect to a PEGA navigation to the web-service.
     * @param pegaNavigation The PEGA navigation.
     * @param navigationCode The navigation code.
     * @property contractId The optional contract ID.
     * @param productCode The optional simulator product code.
     */
    data class RedirectionModelPega(
        val pegaNavigation: PegaNavigation,
        val navigationCode: NavigationCode,
        val contractId: String = "",
        val productCode: String = ""
    ) : RedirectionModelWebService(navigationCode, contractId) {

        /**
         * Returns the product code, taken from the navigation code for simulation creations,
         * padded to three digits and prefixed with "51D".
         */
        fun resolveProductCode() = when (pegaNavigation) {
            // Only simulation creations look at the navigation code. Every other navigation uses
            // productCode as given.
            PegaNavigation.SIMULATION_CREATION -> {
                when (navigationCode) {
                    // These three codes ignore productCode and take their code from
                    // SimulationProductCode. Any other creation code falls back to productCode.
                    NavigationCode.SIMULATION_CREATION_RESIDENCE -> SimulationProductCode.RPRS.code
                    NavigationCode.SIMULATION_CREATION_VEHICLE -> SimulationProductCode.VEHICLE.code
                    NavigationCode.SIMULATION_CREATION_TWO_WHEELED_VEHICLE -> SimulationProductCode.TWO_WHEELED_VEHICLE.code
                    else -> productCode
                }
            }

            else -> productCode
        }.formatProductCode()

        /**
         * Pads to at least three digits and never truncates. For example, "7" gives "51D007", "42"
         * gives "51D042" and "1234" gives "51D1234".
         */
        private fun String.formatProductCode() = "51D${this.padStart(3, '0')}"

        /**
         * This empty companion lets extension functions be declared as
         * RedirectionModelPega.Companion members outside this class.
         */
        companion object
    }

    /**
     * The model of a redirection to a web service.
     * @param navigationCode The web service navigation code.
     * @param contractId The optional contract ID.
     */
    sealed class RedirectionModelWebService(
        private val navigationCode: NavigationCode,
        private val contractId: String
    ) : RedirectionModel
}
