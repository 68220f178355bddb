package fr.lantabex.pulsar.transfer.domain.model.wero

/**
 * The states of a customer's Wero enrolment, by the value the enrolment check gives.
 */
enum class WeroEnrollmentStatus(val value: String) {
    NOT_ENROLLED("NOT_ENROLLED"),
    ACTIVE("ACTIVE"),
    PASSIVE("PASSIVE"),
    IN_PROGRESS("IN_PROGRESS"),
    DEACTIVATED("DEACTIVATED"),
    REJECTED("REJECTED")
}

/**
 * A customer's Wero enrolment: its [status] value, the wallet's [alias] and the enrolment [id].
 */
data class WeroEnrollment(val status: String, val alias: String, val id: String)
