/*
 * Keys a card's limit settings by card id, equal when ids match.
 */
package fr.lantabex.pulsar.cards.domain.repository.card

internal data class CardItemLimitSettingsKey internal constructor(
    private val cardId: String
) : CardKey
