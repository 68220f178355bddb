/*
 * Holds one entry of a message list and builds it from a raw MsiMessageHeader, parsing the date
 * string and turning string flags into booleans.
 */
package fr.lantabex.pulsar.contactred.domain.model.list

import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messages.MsiMessageHeader

import java.time.LocalDate

data class MsiMessage(
        val messageId: String?,
        val fromName: String?,
        val toName: String?,
        val toAddress: String?,
        val subject: String?,
        val date: LocalDate?,
        val messageSize: Int?,
        val isRead: Boolean,
        val isAnswered: Boolean?,
        val haveAttachments: Boolean
) : MsiModel

/**
 * seenFlag and haveAttachments are true only for exactly "1", so null or "0" give false, while
 * isAnswered stays null when answeredFlag is null. A date that doesn't match headerDateFormatter
 * makes LocalDate.parse throw.
 */
fun MsiMessageHeader.toMsiMessage() = MsiMessage(
        messageId = id,
        fromName = fromName,
        toName = toName,
        toAddress = toAddress,
        subject = subject,
        date = date?.let { LocalDate.parse(it, DateFormatter.headerDateFormatter()) },
        messageSize = messageSize?.toInt(),
        isRead = seenFlag == "1",
        isAnswered = answeredFlag?.toBoolean(),
        haveAttachments = haveAttachments == "1"
)
