/*
 * Push service that forwards each HMS push message, wrapped as HmsRemoteMessage, and each new push
 * token to every receiver held by a Koin-injected MessagingServiceProvider, with debug logging and
 * no other handling of its own.
 */
package fr.lantabex.pulsar.hms.push

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import fr.lantabex.pulsar.sdk.datasource.push.MessagingServiceProvider
import org.koin.android.ext.android.inject
import timber.log.Timber

class HmsMessagingService : HmsMessageService() {

    private val messagingServiceProvider by inject<MessagingServiceProvider>()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("HCM message received From: ${remoteMessage.from}")
        messagingServiceProvider.receivers.forEach {
            // A new wrapper is built for each receiver, so receivers never share one instance.
            it.onMessageReceived(HmsRemoteMessage(remoteMessage))
        }
    }

    override fun onNewToken(token: String) {
        Timber.d("HCM Token received: $token")
        messagingServiceProvider.receivers.forEach {
            it.onNewToken(token)
        }
    }
}
