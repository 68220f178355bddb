package fr.lantabex.pulsar.transfer.domain.model.enums

/**
 * When a transfer runs: at once, on a later date, or repeatedly (standing order). [level] orders
 * them.
 */
enum class TransferFrequencyEnum(val code: String, val level: Int) {
    IMMEDIATE("IMMEDIATE", 0),
    DELAYED("DELAYED", 1),
    STANDING("STANDING", 2);

    fun code() = code

    companion object {
        /** An unknown code reads as an immediate transfer. */
        fun fromCode(code: String) = entries.firstOrNull { it.code == code } ?: IMMEDIATE

        fun displayedValues() = entries.toList()
    }
}
