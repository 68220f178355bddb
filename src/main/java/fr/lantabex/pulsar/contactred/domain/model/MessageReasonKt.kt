/*
 * Copies a reason result's label and code, in that order, into a MessageReason.
 */
package fr.lantabex.pulsar.contactred.domain.model

import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_.MessageReasonDataResult

fun MessageReasonDataResult.toMessageReason() =
    MessageReason(
        label,
        code
    )
