/*
 * Returns the configuration's legacy context as a WsbadLegacyContext, or null when it has another
 * type or is null.
 */
package fr.lantabex.pulsar.sdkred.configuration

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

fun PulsarConfiguration.wsBadContext(): WsbadLegacyContext? = legacyContext as? WsbadLegacyContext
