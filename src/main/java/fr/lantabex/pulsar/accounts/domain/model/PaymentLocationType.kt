/*
 * Maps payment location code strings to named types, falling back to UNKNOWN.
 */
package fr.lantabex.pulsar.accounts.domain.model

enum class PaymentLocationType(val id: String) {
    UNKNOWN("0"),
    PROXIMITY("1"),
    DISTANCE("2"),
    TOLL_OR_PARKING("3");

    companion object {
        /**
         * For example, "2" gives DISTANCE, while null or an unmatched code gives UNKNOWN.
         */
        fun fromId(id: String?) = values().firstOrNull { it.id == id } ?: UNKNOWN
    }
}
