package fr.lantabex.pulsar.securpass.domain.usecase.model

/**
 * Why the user may not enrol in Securpass, by the code that the server gives the reason.
 */
enum class IneligibleReasonType {
    NO_CREDIT_CARD,
    NO_PHONE,
    UNKNOW_ERROR;

    companion object {
        /** An unknown code gives UNKNOW_ERROR. */
        fun fromCode(code: String): IneligibleReasonType = values().firstOrNull { it.name == code } ?: UNKNOW_ERROR
    }
}
