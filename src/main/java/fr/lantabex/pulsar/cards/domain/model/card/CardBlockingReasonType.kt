package fr.lantabex.pulsar.cards.domain.model.card

/**
 * Why a card is blocked (opposed); [code] is the bank's reason code.
 */
enum class CardBlockingReasonType(val code: String) {
    THEFT("STOLEN"),
    LOSS("LOST"),
    NOT_RECEIVED("NOT_RECEIVED"),
    FRAUD("FRAUD");

    companion object {
        fun fromCode(code: String?): CardBlockingReasonType? = values().firstOrNull { it.code == code }
    }
}
