/*
 * Header for a transaction list that belongs to one card.
 */
package fr.lantabex.pulsar.accounts.domain.model

data class CardTransactionListHeader(
    val card: Card
) : TransactionListHeader()
