package fr.lantabex.pulsar.transfer.domain.model.fulleligibility

import fr.lantabex.pulsar.transfer.domain.model.TransferIPInformation
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferOperationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum

/** The bank's answer on a complete transfer: the kind it will run as, and the instant payment terms. */
data class TransferFullEligibilityResult(
    val transferType: TransferTypeEnum,
    val operationMode: TransferOperationModeTypeEnum? = null,
    val ipInformation: TransferIPInformation? = null
)
