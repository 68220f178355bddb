package fr.lantabex.pulsar.transfer.ui.common

import fr.lantabex.pulsar.transfer.R

/** The messages that the transfer lists show beside an account. */
enum class TransferMessages(val resId: Int) {
    TRANSFER_CREDITOR_EQUALS_DEBTOR(R.string.transfer_creditor_equals_debtor)
}
