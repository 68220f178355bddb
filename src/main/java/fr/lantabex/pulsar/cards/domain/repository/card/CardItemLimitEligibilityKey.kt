/*
 * Keys a card item's limit eligibility by id, compared by value.
 */
package fr.lantabex.pulsar.cards.domain.repository.card

internal data class CardItemLimitEligibilityKey internal constructor(
    private val id: String
) : CardKey
