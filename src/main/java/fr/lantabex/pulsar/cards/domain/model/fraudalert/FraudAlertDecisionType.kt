package fr.lantabex.pulsar.cards.domain.model.fraudalert

/**
 * The user's answer to a fraud alert on their card; [code] is what the bank records.
 */
enum class FraudAlertDecisionType(val code: String) {
    /** The operations are the user's: the card can be used again. */
    REJECTED_ALERT("NO_FRAUD"),
    /** The operations are a fraud and the user keeps the card, with limited use. */
    CONFIRMED_ALERT("FRAUD_KEEP_CARD"),
    /** The operations are a fraud and the card is blocked. */
    CONFIRMED_ALERT_WITH_OPPOSITION("FRAUD_OPPOSITION")
}
