/*
 * Holds one notification-center message. The secondary constructor builds it from raw strings by
 * parsing the date and resolving the type code through NotificationType.
 */
package fr.lantabex.pulsar.sdk.domain.model.notification

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

data class NotificationCenterMessageEntity(
    val title: String,
    val message: String,
    val target: String,
    val id: String,
    val date: LocalDateTime,
    val type: NotificationType
) {

    /**
     * The date must be ISO offset date-time text, or parsing throws. The offset is dropped and
     * only the local date-time fields are kept.
     */
    constructor(
        title: String,
        message: String,
        target: String,
        id: String,
        date: String,
        type: String
    ) : this(
        title,
        message,
        target,
        id,
        LocalDateTime.parse(date, DateTimeFormatter.ISO_OFFSET_DATE_TIME),
        NotificationType.fromTypeString(type)
    )
}
