/*
 * Loading starts on each resume, shows the loader, and ends in one of three view states: the list,
 * the error state with no message when nothing known is left, or the load error message. A tap
 * sends the opposite of the state from the last load and, on completion, loads the whole list
 * again instead of patching it. An update failure shows its own message.
 */
package fr.lantabex.pulsar.coach.ui.notifications.main

import fr.lantabex.pulsar.coach.R
import fr.lantabex.pulsar.coach.domain.model.enums.CoachNotificationIdEnum
import fr.lantabex.pulsar.coach.domain.model.notifications.CoachNotification
import fr.lantabex.pulsar.coach.domain.repository.CoachNotificationRepository
import fr.lantabex.pulsar.coach.ui.notifications.main.adapters.CoachNotificationsMainMenuEntry
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * The coach notifications: the bank's list of the customer's notifications, each shown with
 * whether it is on; a click turns one the other way on the bank's side, then the list is read
 * again. Notifications whose id the app does not know are left out.
 */
class CoachNotificationsMainPresenter(
    scheduler: SchedulerProvider,
    private val repository: CoachNotificationRepository,
    private val configuration: PulsarConfiguration
) : AbstractPresenter<CoachNotificationsMainContract.View>(scheduler), CoachNotificationsMainContract.Presenter {

    /**
     * The filtered list from the last successful load; entries() and tap handling both read it, so
     * a tap before any load has succeeded changes nothing.
     */
    private var notifications: List<CoachNotification> = emptyList()

    override fun onResume() = loadNotifications()

    private fun loadNotifications() {
        view.showLoading()
        // Because only ids that match an enum name are kept, valueOf in entries() cannot throw.
        execute(repository.getNotifications(), onSuccess = { loaded ->
            notifications = loaded.filter { n -> CoachNotificationIdEnum.entries.any { it.name == n.id } }
            if (notifications.isEmpty()) view.hideLoaderWithError() else view.showNotifications(entries())
        }, onError = { view.hideLoaderWithError(R.string.coachnotifications_main_error_description) })
    }

    /**
     * The info box and the section title always come first, followed by one row per kept
     * notification in the bank's order.
     */
    private fun entries(): List<CoachNotificationsMainMenuEntry> =
        listOf(
            CoachNotificationsMainMenuEntry.InfoBox(
                stringFactoryOf(R.string.coachnotifications_main_info_title),
                stringFactoryOf(R.string.coachnotifications_main_info_text),
                hasLink = true
            ),
            CoachNotificationsMainMenuEntry.SectionTitleItem(stringFactoryOf(R.string.coachnotifications_main_section_title))
        ) + notifications.map { notification ->
            val id = CoachNotificationIdEnum.valueOf(notification.id)
            CoachNotificationsMainMenuEntry.NotificationsTitleDescriptionDefaultItem(
                id, stringFactoryOf(id.title), stringFactoryOf(id.description), notification.enabled
            )
        }

    override fun onSimpleNotificationClicked(notification: CoachNotificationIdEnum) {
        // An id missing from the loaded list returns here, before the loader is shown.
        val enabled = notifications.firstOrNull { it.id == notification.name }?.enabled ?: return
        view.showLoading()
        // The value sent is the inverse of the last loaded state, so a notification loaded as
        // enabled is sent false.
        execute(repository.setNotificationEnabled(notification.name, !enabled),
            onComplete = ::loadNotifications,
            onError = { view.hideLoaderWithError(R.string.coachnotifications_main_update_error) })
    }

    override fun onPromoLinkClicked() = view.openWebView()

    /** The bank's page on the coach's notifications. */
    override fun getWebViewUrl(): String = "${configuration.urlWebServer}/coach/notifications"
}
