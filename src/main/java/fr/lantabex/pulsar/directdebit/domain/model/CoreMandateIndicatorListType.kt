package fr.lantabex.pulsar.directdebit.domain.model

/**
 * The list a creditor is put on for the account's direct debits: the white (allowed) or the black
 * (refused) list.
 */
enum class CoreMandateIndicatorListType {
    WHITE,
    BLACK
}
