package fr.lantabex.pulsar.cards.domain.model.card

/**
 * Payments of a card in one zone: [blocked] when the card refuses them there.
 */
data class AbroadPaymentEntity(val zoneCode: String, val blocked: Boolean)

enum class AbroadPaymentStatus { ACTIVATED, BLOCKED, UNKNOWN }
