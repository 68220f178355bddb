package fr.lantabex.pulsar.securpass.domain.usecase.model

/** The card that the user checks at the start of an enrolment (its type too), and the token of that start. */
data class CardVerification(
    val cardHolder: String,
    val expirationDate: String,
    val number: String,
    val controlToken: String?,
    val cardType: String = ""
)

/** The activation that an enrolment request hands out: where and with which code. */
data class SecurPassActivation(val activationLink: String, val activationCode: String, val securPassId: String)

/** The finalized enrolment: its dates and the whole hours between them. */
/** [statusCode]: the finalize answer's status, 0 (done) as the bank's answer gives none. */
data class SecurPassFinalize(val creationDate: String, val activationDate: String, val hours: Int, val statusCode: Int = 0)
