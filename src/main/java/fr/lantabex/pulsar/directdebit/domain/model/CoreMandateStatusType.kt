package fr.lantabex.pulsar.directdebit.domain.model

/**
 * The state of a creditor's core mandates for the account: authorized, limited, not authorized or
 * blocked.
 */
enum class CoreMandateStatusType {
    AUTHORIZED,
    NOT_AUTHORIZED,
    LIMITED,
    BLOCKED
}
