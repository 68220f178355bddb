package fr.lantabex.pulsar.sdk.domain.interstitial

import fr.lantabex.pulsar.sdk.domain.digitalcommunication.NotificationCenterUseCase
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * The interstitial that a notification of the notification centre opened ([handleNotification]):
 * acknowledged (the notification is then read) or dismissed (left unread) by the screen it shows.
 */
class InterstitialManager(private val notificationCenterUseCase: NotificationCenterUseCase) {

    /** The notification whose interstitial is on show, null when none is. */
    var notificationId: String? = null
        private set

    fun handleNotification(notificationId: String) {
        this.notificationId = notificationId
    }

    fun acknowledge(notificationId: String): Disposable {
        this.notificationId = null
        return notificationCenterUseCase.markAsRead(notificationId).subscribe({}, { Timber.e(it) })
    }

    fun dismiss() {
        notificationId = null
    }
}
