/*
 * Lists the wsbad feature keys, each with the parameter key string used to look it up.
 */
package fr.lantabex.pulsar.sdkred.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey

enum class WsbadFeatures(override val paramKey: String?) : ConfigurationKey {
    WSBAD_SSO("UserAccess/WsBADSso")
}
