/*
 * Gathers WSBAD settings through mutable properties and turns them into a WsbadRecConfiguration on
 * each build() call.
 */
package fr.lantabex.pulsar.sdk.configuration.dsl

import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.UrlWSBAD
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.WsbadRecConfiguration

class WsBadConfigBuilder {
    var wsbadHost: String = ""
    var wsbadPath: String = ""
    var wsbadVersion: String = ""
    var wsExterneUrl: String = ""
    var networkCode: String = ""

    /**
     * Every "%s" in wsExterneUrl becomes wsbadVersion, e.g. "a/%s/b" with "v2" gives "a/v2/b";
     * unset properties stay empty strings.
     */
    fun build() = WsbadRecConfiguration(
            wsBadUrl = UrlWSBAD(
                    wsbadHost = wsbadHost,
                    wsbadPath = wsbadPath,
                    wsbadVersion = wsbadVersion,
                    externalUrl = wsExterneUrl.replace("%s", wsbadVersion)
            ),
            establishmentName = networkCode
    )
}
