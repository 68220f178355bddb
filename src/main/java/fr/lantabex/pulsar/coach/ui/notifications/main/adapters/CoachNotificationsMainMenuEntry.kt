package fr.lantabex.pulsar.coach.ui.notifications.main.adapters

import fr.lantabex.pulsar.coach.domain.model.enums.CoachNotificationIdEnum
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.ui.adapters.InfoBoxAdapterData
import fr.lantabex.pulsar.ui.adapters.SectionAdapterData

/**
 * The rows of the coach notifications screen.
 */
sealed class CoachNotificationsMainMenuEntry {

    /** A box of information, whose link opens the coach's web page when [hasLink]. */
    data class InfoBox(override val title: StringFactory, override val text: StringFactory, val hasLink: Boolean) :
        CoachNotificationsMainMenuEntry(), InfoBoxAdapterData

    data class SectionTitleItem(override val title: StringFactory) : CoachNotificationsMainMenuEntry(), SectionAdapterData

    /** A notification, with its [description] and whether it is [enabled]; a click turns it the other way. */
    data class NotificationsTitleDescriptionDefaultItem(
        val notification: CoachNotificationIdEnum,
        val title: StringFactory,
        val description: StringFactory,
        val enabled: Boolean
    ) : CoachNotificationsMainMenuEntry()

    /** A placeholder row while the notifications load. */
    object NotificationsShimmering : CoachNotificationsMainMenuEntry()
}
