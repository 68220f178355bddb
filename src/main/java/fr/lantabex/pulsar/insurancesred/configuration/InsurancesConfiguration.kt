package fr.lantabex.pulsar.insurancesred.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

/** The name the host gives the insurances module. */
const val INSURANCES_MODULE_NAME = "insurances"

/**
 * The parameters of the insurances module: the web pages of the health portal and of a pension
 * contract (its %s is the contract id).
 */
enum class InsurancesParams {
    INSURANCE_HEALTH_PORTAL_WEBVIEW_URL,
    INSURANCE_PENSION_WEBVIEW_URL
}

/**
 * The insurances module of the configuration; one without parameters when the host configures none.
 */
fun getInsurancesConfiguration(configuration: PulsarConfiguration): ModuleConfiguration =
    configuration.modules.firstOrNull { it.name == INSURANCES_MODULE_NAME } ?: ModuleConfiguration(INSURANCES_MODULE_NAME)
