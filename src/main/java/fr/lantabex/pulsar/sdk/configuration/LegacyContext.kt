package fr.lantabex.pulsar.sdk.configuration

/**
 * State of the legacy (WsBad) session that a configuration carries for the modules that need it.
 */
interface LegacyContext

/**
 * Configures what the legacy services need once the SDK is set up.
 */
interface LegacyConfigurationHelper {
    fun configure()
}
