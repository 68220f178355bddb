/*
 * Cache key pairing an id with an optional type. Equality and hash use both, so TransferKey("42")
 * and TransferKey("42", TRANSFER) are different keys.
 */
package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

class TransferKey(
    val id: Any,
    val type: TransferKeyType? = null
) : CachedResourceKey {

    override fun equals(other: Any?): Boolean =
        this === other || other is TransferKey && id == other.id && type == other.type

    override fun hashCode(): Int = id.hashCode() * 31 + (type?.hashCode() ?: 0)

    override fun toString(): String =
        "TransferKey(id=$id, type=$type)"
}
