package fr.lantabex.pulsar.transfer.domain.model

import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum

/** A kind of transfer that the bank allows between a debtor and a creditor, with its fee and delay (days). */
data class TransferEligibility(
    val type: TransferTypeEnum,
    val feeAmount: String = "",
    val executionDelay: String = "",
    val additionalInformation: String = ""
)
