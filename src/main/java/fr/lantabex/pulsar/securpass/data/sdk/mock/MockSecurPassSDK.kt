package fr.lantabex.pulsar.securpass.data.sdk.mock

import fr.lantabex.pulsar.securpass.ui.model.SecurPassOpsType

/**
 * What the developer mock of Securpass offers: the operation types that a mocked validation may
 * carry (the bank's Securpass operation types).
 */
object MockSecurPassSDK {
    val allTransactionTypes: List<MockSecurPassTransactionType> = SecurPassOpsType.entries.map { MockSecurPassTransactionType(it.name) }
}

/** An operation type of the mock, by its label. */
data class MockSecurPassTransactionType(val label: String)
