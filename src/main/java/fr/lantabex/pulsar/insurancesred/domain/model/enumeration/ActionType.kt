/*
 * Enumerates three action types, each tied to a string code.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.enumeration

enum class ActionType(val code: String) {
    WEBSERVICE("WS"), WEBVIEW("WEB"), PHONE("PHONE")
}
