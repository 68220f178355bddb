package fr.lantabex.pulsar.hms.push

import com.huawei.hms.push.RemoteMessage
import fr.lantabex.pulsar.sdk.datasource.push.PushMessage

/**
 * A push message of Huawei's push service.
 */
class HmsRemoteMessage(private val remoteMessage: RemoteMessage) : PushMessage {
    override val from: String? get() = remoteMessage.from
}
