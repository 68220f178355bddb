/*
 * Maps each user action kind to the string code sent for it.
 */
package fr.lantabex.pulsar.risk.domain.model

enum class UserAction(val code: String) {
    LOGIN("login"),
    TRANSACTION("transaction"),
    ADD_PAYEE("add payee"),
    IN_SESSION("in session"),
}
