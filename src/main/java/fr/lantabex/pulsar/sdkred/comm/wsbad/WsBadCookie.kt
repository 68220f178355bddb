/*
 * Holds three mutable string values together as one data class with value equality.
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad

data class WsBadCookie(
    var sessionId: String = "",
    var tokenASPX: String = "",
    var ceiphone: String = ""
)
