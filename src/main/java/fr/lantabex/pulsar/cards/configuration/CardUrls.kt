/*
 * Names the card service endpoints as plain enum constants with no values, covering cards,
 * blocking, locking, limits, ordering, FAQ, fraud alerts and mobile payment.
 */
package fr.lantabex.pulsar.cards.configuration

/**
 * List of URLS for `Card` services.
 */

enum class CardUrls {
    /**
     * Entries carry no data, so renaming one changes the name that any lookup by name must match.
     */
    CARD,
    CARDS,
    CARDS_V3,
    CARD_BLOCKING,
    CARD_ECOM_BLOCKING,
    CARD_GEO_BLOCKING,
    CARD_LOCKING,
    CARD_UNLOCKING,
    CARD_BLOCKING_SETTING,
    CARD_LIMITS,
    CARD_LIMITS_V2,
    CARD_TEMP_PROFILE_CHECK_ELIGIBILITY,
    CARD_TEMPORARY_LIMIT_PROFILE,
    CARD_ORDER,
    CARD_FAQ,
    CARD_FRAUD_ALERT,
    CARD_FRAUD_ALERT_DECISION,
    MOB_PAY_ELIGIBILITY,
    MOB_PAY_DIGITAL_CARDS,
    MOB_PAY_DIGITAL_CARDS_REGISTRATION,
    MOB_PAY_DIGITAL_CARDS_REMOVE,
    MOB_PAY_PERSON_MEDIAS
}
