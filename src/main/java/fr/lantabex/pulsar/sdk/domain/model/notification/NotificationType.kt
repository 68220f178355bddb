/*
 * Maps notification type codes to constants. The lookup is exact and case-sensitive, and any
 * unmatched code becomes FEATURE.
 */
package fr.lantabex.pulsar.sdk.domain.model.notification

enum class NotificationType(private val value: String) {
    FEATURE("MIF"),
    ACCOUNT("CPT"),
    TRANSFER("VIR"),
    CARD("CBA"),
    CONTACT("CTC"),
    COACH("BUD");

    companion object {
        fun fromTypeString(value: String) =
            values().firstOrNull { it.value == value } ?: FEATURE
    }
}
