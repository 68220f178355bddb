package fr.lantabex.pulsar.cards.ui.model.card

/**
 * The tabs of the cards screen: the user's own cards and the cards of the people they hold an
 * account for; [code] is the bank's card holder type.
 */
enum class CardHolderMenuItem(val code: String) {
    OWNED("TIT"),
    THIRD_PARTY("TIERS");

    companion object {
        /** Any holder type other than a third party's is the user's own. */
        fun fromCode(code: String): CardHolderMenuItem = values().firstOrNull { it.code == code } ?: OWNED
    }
}
