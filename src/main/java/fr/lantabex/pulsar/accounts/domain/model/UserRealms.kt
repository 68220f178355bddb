/*
 * Wraps a list of realm code strings in one value type.
 */
package fr.lantabex.pulsar.accounts.domain.model

data class UserRealms(val realmCodes: List<String>)
