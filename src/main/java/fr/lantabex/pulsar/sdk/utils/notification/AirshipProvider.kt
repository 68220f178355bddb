package fr.lantabex.pulsar.sdk.utils.notification

import timber.log.Timber

/**
 * Stand-in for the Airship marketing SDK's screen tracking, which is not rebuilt here: a tracked
 * screen is only logged.
 */
class AirshipProvider {

    fun trackScreen(screen: String) {
        Timber.d("Airship screen %s", screen)
    }
}
