/*
 * A function object that caches a fetched transaction in the owner's SDK map and returns it
 * converted to a SecurPassTransaction.
 */
package fr.lantabex.pulsar.securpass.data.sdk

import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import fr.lantabex.pulsar.securpass.data.sdk.model.toSecurPassTransaction
import morpho.ccmid.sdk.data.Transaction

private class StoreRetrievedTransaction(
    private val owner: RetrieveExistingTransactionOnSubscribe<*>
) : (Transaction) -> SecurPassTransaction {

    override fun invoke(transaction: Transaction): SecurPassTransaction {
        // Keyed by the requested owner.transactionId, not transaction.id, so later lookups by that
        // id find it.
        owner.sdk.transactions[owner.transactionId] = transaction
        return transaction.toSecurPassTransaction()
    }

}
