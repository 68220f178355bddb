/*
 * Immutable holder of the three session values that TokenAxWay signs.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad

class WSBadToken(
        val sessionID: String,
        val tokenASPX: String,
        val ceIphone: String)
