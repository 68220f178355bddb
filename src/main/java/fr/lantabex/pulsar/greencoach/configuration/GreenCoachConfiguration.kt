package fr.lantabex.pulsar.greencoach.configuration

import fr.lantabex.pulsar.greencoach.R
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * The green coach module's configuration, with its features off and no parameter set, for a host
 * whose configuration has no green coach module.
 */
private val configuration = ModuleConfiguration(
    "greencoach",
    stringFactoryOf(R.string.green_coach_hub_text),
    GreenCoachFeatures.entries.associateWith { false },
    emptyMap(),
    GreenCoachParams.entries
)

/**
 * The host's green coach module, else the module's own configuration.
 */
fun greenCoachConfiguration(pulsarConfiguration: PulsarConfiguration): ModuleConfiguration =
    pulsarConfiguration.modules.firstOrNull { it.name == "greencoach" } ?: configuration
