package fr.lantabex.pulsar.comm.bapi.services.interstitial

import fr.lantabex.pulsar.comm.cache.CachedResourceKey
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class Notification : HalSingleResource() {
    /** The cache key of the notification. */
    private enum class NotificationKey : CachedResourceKey { NOTIFICATION }

    companion object {
        val key: CachedResourceKey = NotificationKey.NOTIFICATION
    }
}
