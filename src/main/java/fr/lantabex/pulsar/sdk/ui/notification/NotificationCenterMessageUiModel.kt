package fr.lantabex.pulsar.sdk.ui.notification

import fr.lantabex.pulsar.sdk.domain.digitalcommunication.NotificationMessageState
import fr.lantabex.pulsar.sdk.ui.pagination.PaginationRow

/**
 * A row of the notification centre: the family of the notification, its title, id, shown date,
 * request and state, and what opening it leads to.
 */
data class NotificationCenterMessageUiModel(
    val family: String?,
    val title: String?,
    val id: String?,
    val date: String,
    val requestId: String?,
    val state: NotificationMessageState,
    val notificationType: NotificationType,
    val notificationSubType: NotificationSubType
) : PaginationRow

/**
 * The subtype of a notification (after the "/" of its type).
 */
enum class NotificationSubType(private val value: String) {
    INSURANCE_SIMULATION("SIMULATION"),
    REQUEST("REQUEST"),
    OTHER("");

    companion object {
        fun fromValue(type: String?): NotificationSubType =
            values().firstOrNull { it.value.isNotEmpty() && it.value == type?.substringAfter('/') } ?: OTHER
    }
}

/**
 * What a notification opens: the insurance simulations, or the user's requests.
 */
enum class NotificationType {
    SIMULATIONS,
    MY_REQUESTS;

    companion object {
        fun fromSubType(subType: NotificationSubType): NotificationType =
            if (subType == NotificationSubType.INSURANCE_SIMULATION) SIMULATIONS else MY_REQUESTS
    }
}
