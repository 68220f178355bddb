/*
 * Keys one card item by id, equal when the ids match.
 */
package fr.lantabex.pulsar.cards.domain.repository.card

internal data class CardItemKey internal constructor(private val id: String) : CardKey
