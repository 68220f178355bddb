package fr.lantabex.pulsar.securpass.data.sdk.model

import morpho.ccmid.sdk.data.Transaction

/**
 * An operation waiting for the user's Securpass, as the module sees it (the SDK's transaction
 * stays in SecurPassPulsarSDK, found again by id).
 */
data class SecurPassTransaction(
    val id: String,
    val keyringId: String?,
    val description: String?
)

fun Transaction.toSecurPassTransaction() = SecurPassTransaction(id, keyring?.id, description)

fun List<Transaction>.toSecurPassTransactions() = map { it.toSecurPassTransaction() }
