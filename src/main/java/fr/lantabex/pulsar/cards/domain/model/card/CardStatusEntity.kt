package fr.lantabex.pulsar.cards.domain.model.card

/**
 * The state of a card: its status [code] (CardStatusCode) and [label].
 */
data class CardStatusEntity(val code: String = "", val label: String = "") {

    val statusCode: CardStatusCode get() = CardStatusCode.values().firstOrNull { it.code == code } ?: CardStatusCode.ACTIVE

    /** Active and locked cards can still be used once unlocked. */
    val isActive: Boolean get() = code == CardStatusCode.ACTIVE.code || code == CardStatusCode.LOCKED.code
}
