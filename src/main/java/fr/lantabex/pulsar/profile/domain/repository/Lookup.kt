/*
 * Pairs each email-lookup outcome with its status code string; REGEX uses its own name as its code
 * instead of digits.
 */
package fr.lantabex.pulsar.profile.domain.repository

enum class Lookup(val code: String) {
    VALID("00"),
    UNCLEAR("01"),
    INVALID("02"),
    INBOX_FULL("03"),
    INBOX_EMPTY("04"),
    SYNTAX_ERROR("91"),
    DOMAIN_UNKNOWN("92"),
    DOMAIN_BLACKLIST("93"),
    UNAUTHORIZED_NAME("94"),
    JUNK("95"),
    SERVICE_UNAVAILABLE("96"),
    REGEX("REGEX")
}
