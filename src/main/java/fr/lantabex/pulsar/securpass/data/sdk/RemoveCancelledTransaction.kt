/*
 * A function object that ignores its argument and removes the owner's transaction, by its id, from
 * the owner's SDK transaction map.
 */
package fr.lantabex.pulsar.securpass.data.sdk

private class RemoveCancelledTransaction(
    private val owner: CancelTransactionOnSubscribe<*>
) : (Void?) -> Unit {
    fun removeTransaction(v: Void?) {
        owner.sdk.transactions.remove(owner.transaction.id)
    }

    override fun invoke(p1: Void?) = removeTransaction(p1)
}
