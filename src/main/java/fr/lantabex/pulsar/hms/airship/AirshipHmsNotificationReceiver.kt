/*
 * Stand-in for the Airship marketing SDK on HMS devices (not served): notifications are only logged.
 */
package fr.lantabex.pulsar.hms.airship

import android.content.Context
import fr.lantabex.pulsar.sdk.utils.notification.NotificationProvider
import timber.log.Timber

class AirshipHmsNotificationReceiver(private val context: Context) : NotificationProvider {
    override fun post(name: String) {
        Timber.d("Airship (HMS) notification %s", name)
    }
}
