package fr.lantabex.pulsar.transfer.ui.wero.enrolment.information

/**
 * What the Wero enrolment information shows for the customer's enrolment: it can be activated, it
 * is already done, or it is passive. Written from the settings' callers.
 */
enum class EnrollmentStatus {
    ACTIVE,
    ALREADY_ENROLLED,
    PASSIVE
}
