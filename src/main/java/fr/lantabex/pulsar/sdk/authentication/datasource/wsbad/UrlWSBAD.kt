package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad

/**
 * Where the WsBad web service answers: [wsbadHost] holds a %s for the version, [wsbadPath] is
 * appended; [externalUrl] is the WsExterne service, with the same placeholder.
 */
data class UrlWSBAD(
    val wsbadHost: String,
    val wsbadPath: String,
    val wsbadVersion: String,
    val externalUrl: String = ""
) {
    /** For example "https://ws.bank.example/%s/WsBad/WsBad.asmx" with "V22". */
    val url: String get() = wsbadHost.replace("%s", wsbadVersion) + wsbadPath

    /** The version the WsBad servers route on. */
    val redirectVersionCookie: String get() = wsbadVersion
}
