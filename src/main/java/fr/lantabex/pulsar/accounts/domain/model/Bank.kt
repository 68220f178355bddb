/*
 * Identifies a bank by a display name and a code, both required.
 */
package fr.lantabex.pulsar.accounts.domain.model

data class Bank(
    val name: String,
    val code: String
)
