package fr.lantabex.pulsar.cards.domain.model.card

/**
 * The bank's answer to an action on a card.
 */
data class CardInteractionResponse(val interactionId: String?, val code: String?, val label: String?)
