/*
 * Holds a limit amount as a Double together with its currency code.
 */
package fr.lantabex.pulsar.cards.domain.model.card

data class LimitValues(val value: Double, val currencyCode: String)
