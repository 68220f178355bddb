/*
 * Mutable holder for the session ID, ASPX token and CEIPHONE values.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad

class WSBadCookies {

    var sessionID: String = ""
    var tokenASPX: String = ""
    var CEIPHONE: String = ""

}
