/*
 * Turns a raw MsiMessagesResult into one page of list messages, along with used space and an
 * end-of-list flag.
 */
package fr.lantabex.pulsar.contactred.domain.model.list

import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orZero
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messages.MsiMessagesResult

data class MsiMessages(
        val messagesHeaders: List<MsiMessage>?,
        val usedSpace: Int,
        val isEnd: Boolean
)

/**
 * A null resultData or headersList gives null messagesHeaders; usedSpace and isEnd fall back
 * through orZero and orFalse.
 */
fun MsiMessagesResult.toMsiMessages() = MsiMessages(
        messagesHeaders = resultData?.headersList?.map { it.toMsiMessage() }?.toMutableList(),
        usedSpace = resultData?.spaceUsed.orZero(),
        isEnd = resultData?.isEnd.orFalse()
)
