/*
 * Kinds of entity that a TransferKey or history page key refers to.
 */
package fr.lantabex.pulsar.transfer.domain.repository

enum class TransferKeyType {
    TRANSFER,
    CREDITOR,
    DEBTOR,
    TRANSFER_HISTORY
}
