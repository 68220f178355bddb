/*
 * Implements the SDK's legacy configuration hook with an empty configure, so calling it changes
 * nothing.
 */
package fr.lantabex.pulsar.sdkred.configuration

class LegacyConfigurationHelper : fr.lantabex.pulsar.sdk.configuration.LegacyConfigurationHelper {
    override fun configure() {
    }
}
