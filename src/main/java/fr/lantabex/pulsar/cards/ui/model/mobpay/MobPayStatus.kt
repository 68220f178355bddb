package fr.lantabex.pulsar.cards.ui.model.mobpay

/**
 * The mobile payment state of a card: [code] is the provider's digital card status for the states
 * it gives; the others are worked out from the card's eligibility.
 */
enum class MobPayStatus(val code: String) {
    CREATED("CREATED"),
    CARD_ACTIVATED("ACTIVATED"),
    CARD_DELETED("DELETED"),
    SERVICE_PAYLIB_DISABLED("DISABLED"),
    CARD_NOT_ENROLLED(""),
    SERVICE_UNAVAILABLE("SERVICE_UNAVAILABLE"),
    PHONE_NUMBER_UNAVAILABLE("PHONE_NUMBER_UNAVAILABLE"),
    UNKNOWN("UNKNOWN")
}
