/*
 * Marks whether blocking starts from an active or a blocked card.
 */
package fr.lantabex.pulsar.cards.domain.usecase.card

enum class BlockingEntryPoint {

    ACTIVE_CARD,
    BLOCKED_CARD
}
