package fr.lantabex.pulsar.cards.domain.model.card

/**
 * Codes step by 100 but skip 800; match on code, not ordinal.
 */
enum class CardStatusCode(val code: String) {
    ACTIVE("100"),
    IN_OPPOSITION("200"), //En opposition
    LOCKED("300"), //Verrouillée
    SUSPENDED("400"), // Suspendue
    ORDERED("500"), // Commandée
    SENT("600"), // Livrée
    SENT_AGENCY("700"), // Livrée en agence
    BLOCKED("900") // Définitivement bloquée
}
