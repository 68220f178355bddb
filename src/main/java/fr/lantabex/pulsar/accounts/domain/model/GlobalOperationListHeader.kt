/*
 * List header that pairs a card with an amount and an optional date.
 */
package fr.lantabex.pulsar.accounts.domain.model

import java.util.Date

data class GlobalOperationListHeader(
    val card: Card,
    val amount: Amount,
    val date: Date?
) : TransactionListHeader()
