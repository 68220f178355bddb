package fr.lantabex.pulsar.cards.domain.model.card

/**
 * The zones where card payments can be blocked; France is never blocked from the app.
 */
enum class CardGeoBlockingZone(val code: String) {
    FRANCE("FRANCE")
}
