package fr.lantabex.pulsar.transfer.domain.model

import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.DebtorCreditorBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferTypeBapi
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferCategoryTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferOperationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/** The id of a transfer at the bank. */
data class TransferId(val id: String = "", val entityCode: String = "")

/** How often the transfer runs: IMMEDIATE, DELAYED or STANDING (see [TransferFrequencyEnum]). */
data class TransferFrequency(val code: String = TransferFrequencyEnum.IMMEDIATE.code, val level: Int = TransferFrequencyEnum.IMMEDIATE.level) {
    fun code() = code
}

/** The period of a standing transfer (code of [fr.lantabex.pulsar.transfer.domain.model.enums.TransferPeriodicityEnum]). */
data class TransferPeriodicity(val code: String = "", val label: String = "") {
    fun code() = code
}

data class TransferStatus(val code: String = "", val label: String = "")

/** The id and the reference under which the bank files a transfer (its path in the transfer orders). */
data class TransferDetail(val id: String = "", val reference: String = "")

/**
 * A transfer: from [debtor] to [creditor], [amount], the reference given to the creditor
 * ([reference]) and the transfer's label ([transferLabel]), when and how often it runs.
 */
data class Transfer(
    var transferId: TransferId = TransferId(),
    var debtor: TransferAccount = TransferAccount(),
    var creditor: TransferAccount = TransferAccount(),
    var type: TransferTypeEnum? = null,
    var frequency: TransferFrequency = TransferFrequency(),
    var periodicity: TransferPeriodicity = TransferPeriodicity(),
    var amount: Amount = Amount(),
    var reference: String? = null,
    var transferLabel: String? = null,
    var status: TransferStatus = TransferStatus(),
    var executionDate: Date? = null,
    var endDate: Date? = null,
    var transferCategoryTypeEnum: TransferCategoryTypeEnum? = null,
    var operationModeTypeEnum: TransferOperationModeTypeEnum? = null,
    var transferDetailInformation: TransferDetailInformation = TransferDetailInformation(),
    var creationDate: Date? = null,
    var isAlterable: Boolean = false
) {
    val detail: TransferDetail get() = TransferDetail(transferId.id, transferId.id)

    val isStanding: Boolean get() = frequency.code == TransferFrequencyEnum.STANDING.code

    fun isDelayed() = frequency.code == TransferFrequencyEnum.DELAYED.code

    // As the creation detail screen reads the transfer: the first execution is its start date
    // ([executionDate]), the last one of a standing order its execution (due) date ([endDate]).
    fun frequency() = frequency
    fun periodicity() = periodicity
    fun accountCredit() = creditor
    fun startDate(): LocalDateTime? = executionDate?.let { LocalDateTime.ofInstant(it.toInstant(), ZoneId.systemDefault()) }
    fun executionDate(): LocalDateTime? = endDate?.let { LocalDateTime.ofInstant(it.toInstant(), ZoneId.systemDefault()) }

    /** No account chosen yet on either side. */
    fun isEmptyState() = debtor.id.isEmpty() && creditor.id.isEmpty() && creditor.reference.isEmpty()

    /** The message that a person-to-person (Wero) transfer carries to its payee. */
    fun hasPersonalMessage() = type == TransferTypeEnum.WERO && !transferLabel.isNullOrEmpty()
    fun personalMessage() = transferLabel.orEmpty()

    /** The text shared for this transfer: [urlTemplate] with the transfer's reference in place of its %s. */
    fun buildShareText(urlTemplate: String): String = String.format(urlTemplate, transferId.id)

    companion object {
        fun toDebtorBapi(debtor: TransferAccount) = DebtorCreditorBapi(
            id = debtor.id,
            idType = TransferTypeBapi(debtor.type.code, debtor.type.label),
            ownerLabel = debtor.ownerLabel,
            reference = debtor.reference,
            accountLabel = debtor.product
        )

        fun toCreditorBapi(creditor: TransferAccount, reference: String) = DebtorCreditorBapi(
            id = creditor.id,
            idType = TransferTypeBapi(creditor.type.code, creditor.type.label),
            referenceLabel = reference,
            ownerLabel = creditor.ownerLabel,
            reference = creditor.reference,
            accountLabel = creditor.product
        )

        /** [current] as the bank holds it, with the amount, labels and dates that [update] changes. */
        fun merge(current: TransferBapi, update: Transfer): TransferBapi = current.copy(
            amount = AmountBapi(value = update.amount.amount, currencyCode = update.amount.currency),
            remittanceInformation = update.transferLabel ?: current.remittanceInformation,
            uniqueTransfer = current.uniqueTransfer?.let { unique ->
                update.executionDate?.let { unique.copy(requestedExecutionDate = fr.lantabex.pulsar.sdk.utils.date.DateUtils.toUtcString(it)) } ?: unique
            },
            standingTransfer = current.standingTransfer?.copy(
                startDate = update.executionDate?.let { fr.lantabex.pulsar.sdk.utils.date.DateUtils.toUtcString(it) } ?: current.standingTransfer.startDate,
                endDate = update.endDate?.let { fr.lantabex.pulsar.sdk.utils.date.DateUtils.toUtcString(it) }
            )
        )
    }
}
