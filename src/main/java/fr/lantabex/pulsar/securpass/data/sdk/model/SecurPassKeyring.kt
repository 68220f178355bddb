package fr.lantabex.pulsar.securpass.data.sdk.model

import morpho.ccmid.sdk.model.Keyring

/**
 * A card's keys enrolled on this device, held by the CloudCard server at serverUrl.
 */
data class SecurPassKeyring(
    val id: String,
    val serverUrl: String
)

fun List<Keyring>.toSecurPassKeyrings() = map { SecurPassKeyring(it.id, it.serverUrl) }
