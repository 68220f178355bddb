/*
 * Keys card blocking settings by card id; equality compares that id.
 */
package fr.lantabex.pulsar.cards.domain.repository.card

internal data class CardBlockingSettingKey internal constructor(
    private val cardId: String
) : CardKey
