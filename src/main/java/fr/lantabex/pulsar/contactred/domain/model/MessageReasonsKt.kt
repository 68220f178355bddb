/*
 * Converts a reasons result into MessageReasons by mapping each entry through toMessageReason;
 * when the data or its reasons are missing, the wrapped list is null.
 */
package fr.lantabex.pulsar.contactred.domain.model

import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_.MessageReasonsResult

fun MessageReasonsResult.toMessageReasons(): MessageReasons {
    val reasonList = this.resultData
        ?.reasons
        ?.map { it.toMessageReason() }
        ?.let { it as ArrayList<MessageReason> }

    return MessageReasons(reasonList)
}
