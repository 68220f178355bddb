package fr.lantabex.pulsar.sdk.configuration.dsl

import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.UrlWSBAD
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.WsbadRecConfiguration

class WsBadConfigBuilder {
    var wsbadHost: String = ""
    var wsbadPath: String = ""
    var wsbadVersion: String = ""
    var recPath: String = ""

    /**
     * Properties left unset are passed to the configuration as empty strings, with no check.
     */
    fun build() = WsbadRecConfiguration(
            urlWSBAD = UrlWSBAD(
                    wsbadHost = wsbadHost,
                    wsbadPath = wsbadPath,
                    wsbadVersion = wsbadVersion
            ),
            recPath = recPath
    )
}
