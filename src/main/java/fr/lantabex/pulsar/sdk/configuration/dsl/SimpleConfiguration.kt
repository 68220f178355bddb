/*
 * Holds the resolved server URLs, user parameters, authentication, WSBAD and module settings
 * behind the PulsarConfiguration interface. The resource URLs and the user are var, so they can be
 * reassigned after construction while the other values stay fixed.
 */
package fr.lantabex.pulsar.sdk.configuration.dsl

import fr.lantabex.pulsar.sdk.authentication.configuration.AuthenticationConfiguration
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.WsbadRecConfiguration
import fr.lantabex.pulsar.sdk.configuration.LegacyContext
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.UserParameters

/**
 * urlFileResourcesServer is the only constructor property not declared by PulsarConfiguration, so
 * it is reachable only through this type.
 */
internal data class SimpleConfiguration (
        override val contextRoot: String,
        override val urlAuthentServer: String,
        override var urlResourceServer: String,
        override val urlAnonymousAuthentServer: String,
        override var urlAnonymousResourceServer: String,
        val urlFileResourcesServer: String,
        override val urlWebServer: String,
        override var user: UserParameters,
        override val authConfig: AuthenticationConfiguration,
        override val wsBadConfig: WsbadRecConfiguration,
        override val modules: List<ModuleConfiguration>,
        override val legacyContext: LegacyContext? = null
): PulsarConfiguration {

    /**
     * legacyContext is left out of the text, but as a data class, equals, hashCode and copy still
     * take every constructor property into account.
     */
    override fun toString(): String {
        return "SimpleConfiguration(" +
                "contextRoot=$contextRoot, " +
                "urlAuthentServer=$urlAuthentServer, " +
                "urlResourceServer=$urlResourceServer, " +
                "urlAnonymousAuthentServer=$urlAnonymousAuthentServer, " +
                "urlAnonymousResourceServer=$urlAnonymousResourceServer, " +
                "urlFileResourcesServer=$urlFileResourcesServer, " +
                "urlWebServer=$urlWebServer, " +
                "user=$user, " +
                "authConfig=$authConfig, " +
                "wsBadConfig=$wsBadConfig, " +
                "modules=$modules" +
                ")"
    }
}
