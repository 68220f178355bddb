package fr.lantabex.pulsar.sdk.configuration.general

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

/** The name of the module that holds the [GeneralFeatures]. */
const val GENERAL_MODULE_NAME = "general"

/**
 * The general module of the configuration; throws NoSuchElementException when the host did not
 * configure it.
 */
fun PulsarConfiguration.findGeneralModule(): ModuleConfiguration = modules.first { it.name == GENERAL_MODULE_NAME }

fun generalConfiguration(configuration: PulsarConfiguration): ModuleConfiguration = configuration.findGeneralModule()
