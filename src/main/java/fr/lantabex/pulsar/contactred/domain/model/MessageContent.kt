/*
 * Holds a fetched message's identity, sender, date, subject, bodies and attachment names, with
 * every field nullable.
 */
package fr.lantabex.pulsar.contactred.domain.model

import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orZero
import java.time.LocalDateTime

data class MessageContent(
    val messageId : String?,
    val contactName : String?,
    val contactAddress : String?,
    val localDateTime : LocalDateTime?,
    val subject: String?,
    val htmlBody: String?,
    val htmlBodyContentType: String?,
    val charset: String?,
    val textBody: String?,
    val attachmentNameList: List<String>?
){
    /**
     * Null falls back through orZero, so only a non-empty htmlBody returns true.
     */
    fun hasHtmlBody() = htmlBody?.length.orZero() > 0
}
