/*
 * Lists the reasons a card's threshold increase can be refused, each with a three-digit string
 * code, plus an ELIGIBLE entry for when no reason applies. Unlike LimitTypes, this enum has no
 * lookup from a code back to an entry.
 */
package fr.lantabex.pulsar.cards.domain.model.card

enum class ThresholdIncreaseIneligibilityReason(val code: String) {
    ELIGIBLE(code = ""),
    ILLEGAL_CAPACITY(code = "001"),
    BANK_CLOSED_SERVICE(code = "002"),
    CARD_BLOCKED(code = "003"),
    ACCOUNT_BLOCKED(code = "004"),
    INSUFFICIENT_SENIORITY(code = "005"),
    SCORING_CONDITIONS_NOT_REACHED(code = "006"),
    NO_MODIFICATIONS_LEFT(code = "007"),
    NO_DEROGATION_MODIFICATIONS_LEFT(code = "008"),
    NO_INCREASE_DEROGATION_AVAILABLE(code = "009"),
    NO_INCREASE_THRESHOLD_AVAILABLE(code = "010"),
    INELIGIBLE_PRODUCT(code = "011"),
    THRESHOLD_TOO_SMALL(code = "012"),
    DEATH_REASON(code = "013")
}
