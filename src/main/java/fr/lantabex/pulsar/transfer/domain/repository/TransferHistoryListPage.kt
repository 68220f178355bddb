/*
 * Cache key for one history page, equal by pageId and type.
 */
package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

data class TransferHistoryListPage(
        val pageId: String,
        val type: TransferKeyType = TransferKeyType.TRANSFER_HISTORY
) : CachedResourceKey
