/*
 * A payment card with its network type, owner, bank and current and next charges; only type,
 * bankName and cardId are never null.
 */
package fr.lantabex.pulsar.accounts.domain.model

data class Card(
    val pfmId: String?,
    val type: CardType,
    val ownerName: String?,
    val pan: String?,
    val bankName: String,
    val currentIncur: Amount?,
    val currentChargingDate: String?,
    val nextIncur: Amount?,
    val nextChargingDate: String?,
    val cardId: String
) {
    /**
     * Returns pan unchanged, so it is null whenever pan is.
     */
    val panNumber: String? get() = pan
    /** The card's name: its network. */
    val label: String get() = type.name
}
