package fr.lantabex.pulsar.cards.domain.model.mobpay

/**
 * The mobile payment (digital) card of a payment card at a provider; an empty [status] means the
 * card is not enrolled.
 */
data class DigitalCardEntity(
    val id: String = "",
    val cardId: String = "",
    val providerId: String = "",
    val status: String = ""
)
