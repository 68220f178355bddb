package fr.lantabex.pulsar.accounts.domain.model

/**
 * An account information displayed on the top of the transaction list.
 */
data class AccountTransactionListHeader(val account: Account,
                                        val cardsIncur: Amount?) : TransactionListHeader()
