/*
 * Pairs the WS BAD URL settings with an establishment name.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad

data class WsbadRecConfiguration(
        val wsBadUrl: UrlWSBAD,
        val establishmentName: String)
