package fr.lantabex.pulsar.cards.domain.model.card

/**
 * Whether blocking a card for the reason [code] orders a new card by itself.
 */
data class AutoManufactureReasonEntity(val code: String, val isAutoManufactureRequired: Boolean)
