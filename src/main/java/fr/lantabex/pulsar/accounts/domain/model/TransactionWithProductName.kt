/*
 * Pairs a transaction with a product name, visible only inside this module.
 */
package fr.lantabex.pulsar.accounts.domain.model

internal data class TransactionWithProductName(
    val transaction: Transaction,
    val productName: String
)
