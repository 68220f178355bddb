package fr.lantabex.pulsar.securpass.ui.notification

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.notification.NotificationController
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * Asks the user to allow notifications (the Securpass operations come by push): confirming opens
 * the system's notification settings, and once they are allowed the screen hands over to the
 * Securpass home.
 */
internal class NotificationSecurpassPresenter(
    scheduler: SchedulerProvider,
    private val notificationController: NotificationController
) : AbstractPresenter<NotificationSecurpassContract.View>(scheduler), NotificationSecurpassContract.Presenter {

    override fun confirm() {
        notificationController.openNotificationSettings()
    }

    override fun refresh() {
        if (notificationController.areNotificationsEnabled()) {
            view.goToSecurpassHome()
        }
    }
}
