/*
 * Keys the enrolment repository passes to the module configuration to look up each endpoint URL.
 */
package fr.lantabex.pulsar.securpass.configuration

enum class SecurPassUrls {
    CHECK_STATUS, START_ENROLMENT, ENROLMENT_REQUEST, FINALIZE_ENROLMENT
}
