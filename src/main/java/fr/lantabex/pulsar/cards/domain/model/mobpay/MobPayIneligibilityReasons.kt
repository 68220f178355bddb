/*
 * Lists the reasons a customer cannot use mobile payment, each with a three-digit string code. It
 * has no eligible entry and no lookup by code.
 */
package fr.lantabex.pulsar.cards.domain.model.mobpay

enum class MobPayIneligibilityReasons(val code: String) {
    LEGAL_PERSON(code = "001"),
    MINOR(code = "002"),
    DEATH_REASON(code = "003"),
    NO_SECURE_PHONE(code = "004"),
    NO_ELIGIBLE_CARD(code = "005"),
    ELIGIBILITY_UNCHECK(code = "006"),
    PROVIDER_INACTIF(code = "007"),
    CARD_UNAUTHORISED(code = "008"),
    PROVIDER_UNAVAILABLE(code = "009")
}
