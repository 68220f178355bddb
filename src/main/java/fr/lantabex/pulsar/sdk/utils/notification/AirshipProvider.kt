package fr.lantabex.pulsar.sdk.utils.notification

import timber.log.Timber

/**
 * Stand-in for the Airship marketing SDK's screen tracking and in-app notifications, which are not
 * rebuilt here: a tracked screen, or a notification that a web page asks for, is only logged.
 */
class AirshipProvider : NotificationProvider {

    override fun post(name: String) {
        Timber.d("Airship notification %s", name)
    }

    fun trackScreen(screen: String) {
        Timber.d("Airship screen %s", screen)
    }
}
