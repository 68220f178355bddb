/*
 * Maps a message content result onto MessageContent field by field. Each value is copied as is,
 * except the date, which is parsed into a LocalDateTime. Every read goes through a safe call on
 * resultData, so a result without data yields a MessageContent whose fields are all null.
 */
package fr.lantabex.pulsar.contactred.domain.model

import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent.MessageContentResult
import java.time.LocalDateTime

fun MessageContentResult.toMessageContent(): MessageContent {

    val messageData = this.resultData

    val messageId: String? = messageData?.messageId

    val contactName: String? = messageData?.fromName

    val contactAddress: String? = messageData?.fromAddress

    // Parsing uses the shared DateFormatter pattern. A string that does not match it throws
    // DateTimeParseException, while a null date skips parsing and leaves localDateTime null.
    val localDateTime: LocalDateTime? =  messageData?.date?.let {
        val instant = LocalDateTime.parse(it, DateFormatter.dateTimeFormatter)

        return@let instant
    }

    val subject: String? = messageData?.subject

    val htmlBody: String? =  messageData?.htmlBody

    val htmlBodyContentType: String? =  messageData?.htmlBodyContentType

    val charset: String? =  messageData?.charset

    val textBody: String? =  messageData?.textBody

    val attachmentNameList: List<String>? = messageData?.attachmentNameList

    return MessageContent(
        messageId = messageId,
        contactAddress = contactAddress,
        contactName = contactName,
        localDateTime = localDateTime,
        subject = subject,
        htmlBody = htmlBody,
        htmlBodyContentType = htmlBodyContentType,
        charset = charset,
        textBody = textBody,
        attachmentNameList = attachmentNameList
    )
}
