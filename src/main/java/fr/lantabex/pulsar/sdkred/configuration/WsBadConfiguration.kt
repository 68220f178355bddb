/*
 * Builds the wsbad module configuration from its id, a title string factory and the feature flag
 * map below.
 */
package fr.lantabex.pulsar.sdkred.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdkred.R

/**
 * This is the only flag, and it turns on WSBAD_SSO.
 */
private val featureFlags = mapOf(
     WsbadFeatures.WSBAD_SSO to true
)

internal val wsBadModuleConfiguration = ModuleConfiguration(
    "wsbad",
    stringFactoryOf(R.string.wsbad_title),
    featureFlags
)
