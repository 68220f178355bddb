package fr.lantabex.pulsar.sdk.ui.notification

import fr.lantabex.pulsar.sdk.domain.digitalcommunication.NotificationMessageState
import java.time.LocalDateTime

/**
 * A notification of the notification centre: [type] is "family/subtype", [requestId] the request
 * it is about.
 */
data class NotificationMessageEntity(
    val id: String?,
    val type: String?,
    val title: String?,
    val date: LocalDateTime,
    val requestId: String?,
    val state: NotificationMessageState
)
