/*
 * Converts transfers between TransferBapi and the domain Transfer, builds the eligibility and
 * full-eligibility request payloads, and turns their responses into domain results. toTransfer and
 * toBapi are the core pair. toTransfer fills absent strings with an empty string and absent
 * amounts with 0.0, and toBapi picks a unique or a standing block from the frequency code.
 * toFullEligibilityBapi builds on toBapi, so it shares those defaults and the date handling: dates
 * are read with DateUtils.parseIsoCalendar and written with DateUtils.toUtcString.
 */
package fr.lantabex.pulsar.transfer.domain.mapper

import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.DebtorCreditorBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.FrequencyTypeBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.PeriodicityBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.StandingTransferBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferStatusBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferTypeBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.UniqueTransferBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility.CreateTransferEligibilityBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility.CreditorEligibilityBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility.DebtorEligibilityBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility.TransferEligibilityDetailBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.fulleligibility.CreateTransferFullEligibilityBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.fulleligibility.TransferFullEligibilityBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResourceList
import fr.lantabex.pulsar.sdk.utils.date.DateUtils
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.transfer.domain.model.IdType
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.TransferEligibility
import fr.lantabex.pulsar.transfer.domain.model.TransferFrequency
import fr.lantabex.pulsar.transfer.domain.model.TransferIPInformation
import fr.lantabex.pulsar.transfer.domain.model.TransferId
import fr.lantabex.pulsar.transfer.domain.model.TransferPeriodicity
import fr.lantabex.pulsar.transfer.domain.model.TransferStatus
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferOperationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.fulleligibility.TransferFullEligibilityResult
import java.util.Date

/** Maps transfer orders (history, standing orders) and eligibility requests between the BAPI and the domain. */
class TransferMapper {

    /**
     * Null and empty strings both give null without calling the parser, and a null parse result
     * also gives null.
     */
    private fun parseDate(date: String?): Date? = date?.takeIf { it.isNotEmpty() }?.let { DateUtils.parseIsoCalendar(it)?.time }

    /**
     * idType is required, while reference, ownerLabel and accountLabel fall back to an empty
     * string. accountLabel ends up as product.
     */
    private fun toAccount(bapi: DebtorCreditorBapi) = TransferAccount(
        id = bapi.id,
        type = IdType(bapi.idType.code, bapi.idType.label),
        reference = bapi.reference ?: "",
        ownerLabel = bapi.ownerLabel ?: "",
        product = bapi.accountLabel ?: ""
    )

    fun toTransfer(bapi: TransferBapi): Transfer {
        // Resolved once so that both code and level come from the enum. The stored code is the
        // enum's, not the raw BAPI string.
        val frequency = TransferFrequencyEnum.fromCode(bapi.frequencyType.code)
        // reference is read from the creditor's referenceLabel. executionDate takes the unique
        // transfer's requested date when it is not null, else the standing start date. An empty
        // requested date does not fall back, because the elvis only skips null, so parseDate
        // returns null. The operation mode is INSTANT only when the raw type code equals
        // TransferTypeEnum.INSTANT.code, and STANDARD for every other code.
        return Transfer(
            transferId = TransferId(id = bapi.transferId.id, entityCode = bapi.transferId.entityCode),
            debtor = toAccount(bapi.debtor),
            creditor = toAccount(bapi.creditor),
            type = TransferTypeEnum.fromCode(bapi.transferType.code),
            frequency = TransferFrequency(frequency.code, frequency.level),
            periodicity = TransferPeriodicity(
                bapi.standingTransfer?.periodicity?.code ?: "",
                bapi.standingTransfer?.periodicity?.label ?: ""
            ),
            amount = Amount(bapi.amount.value ?: 0.0, bapi.amount.currencyCode ?: ""),
            reference = bapi.creditor.referenceLabel,
            transferLabel = bapi.remittanceInformation,
            status = TransferStatus(bapi.transferStatus?.code ?: "", bapi.transferStatus?.label ?: ""),
            executionDate = parseDate(bapi.uniqueTransfer?.requestedExecutionDate ?: bapi.standingTransfer?.startDate),
            endDate = parseDate(bapi.standingTransfer?.endDate),
            operationModeTypeEnum = if (bapi.transferType.code == TransferTypeEnum.INSTANT.code) TransferOperationModeTypeEnum.INSTANT else TransferOperationModeTypeEnum.STANDARD,
            creationDate = parseDate(bapi.creationDateTime),
            isAlterable = bapi.isAlterable
        )
    }

    fun toBapi(transfer: Transfer): TransferBapi {
        // Only the STANDING code counts as standing, and any other frequency is sent as a unique
        // transfer, so exactly one of uniqueTransfer and standingTransfer is non-null. A unique
        // transfer with no executionDate still gets its block, holding a null date. A null type is
        // sent as INTERNAL, and a null reference or label as an empty string.
        val standing = transfer.frequency.code == TransferFrequencyEnum.STANDING.code
        return TransferBapi(
            transferId = IdBapi(entityCode = transfer.transferId.entityCode, id = transfer.transferId.id),
            debtor = Transfer.toDebtorBapi(transfer.debtor),
            creditor = Transfer.toCreditorBapi(transfer.creditor, transfer.reference ?: ""),
            remittanceInformation = transfer.transferLabel ?: "",
            uniqueTransfer = if (standing) null else UniqueTransferBapi(transfer.executionDate?.let { DateUtils.toUtcString(it) }),
            standingTransfer = if (!standing) null else StandingTransferBapi(
                periodicity = PeriodicityBapi(transfer.periodicity.code, transfer.periodicity.label),
                startDate = transfer.executionDate?.let { DateUtils.toUtcString(it) },
                endDate = transfer.endDate?.let { DateUtils.toUtcString(it) }
            ),
            transferType = TransferTypeBapi((transfer.type ?: TransferTypeEnum.INTERNAL).code),
            transferStatus = TransferStatusBapi(transfer.status.code, transfer.status.label),
            frequencyType = FrequencyTypeBapi(transfer.frequency.code),
            amount = AmountBapi(transfer.amount.amount, transfer.amount.currency),
            isAlterable = transfer.isAlterable
        )
    }

    /**
     * Takes only the parties, frequency and amount from the transfer, plus one code-only
     * TransferTypeBapi per requested type, in list order. Each party's id type code and label are
     * carried in a TransferTypeBapi. An empty list sends an empty transferTypes list.
     */
    fun toEligibilityBapi(transfer: Transfer, transferTypeList: List<TransferTypeEnum>) = CreateTransferEligibilityBapi(
        creditor = CreditorEligibilityBapi(transfer.creditor.id, TransferTypeBapi(transfer.creditor.type.code, transfer.creditor.type.label)),
        debtor = DebtorEligibilityBapi(transfer.debtor.id, TransferTypeBapi(transfer.debtor.type.code, transfer.debtor.type.label)),
        frequencyType = FrequencyTypeBapi(transfer.frequency.code),
        amount = AmountBapi(transfer.amount.amount, transfer.amount.currency),
        transferTypes = transferTypeList.map { TransferTypeBapi(it.code) }
    )

    /**
     * Produces one TransferEligibility per item, in list order. A missing transfer type is
     * resolved with fromCode on an empty string, and a missing fee, delay or information becomes
     * an empty string.
     */
    fun toEligibilities(list: HalResourceList<TransferEligibilityDetailBapi>): List<TransferEligibility> =
        list.items.map {
            TransferEligibility(
                type = TransferTypeEnum.fromCode(it.transferType?.code ?: ""),
                feeAmount = it.transferFeeAmount ?: "",
                executionDelay = it.transferExecutionDelay ?: "",
                additionalInformation = it.additionalInformation ?: ""
            )
        }

    fun toFullEligibilityBapi(transfer: Transfer): CreateTransferFullEligibilityBapi {
        // Reusing toBapi keeps the unique/standing choice and the defaults identical to toBapi.
        // The copy below then leaves out transferId, status, remittance information and
        // isAlterable.
        val bapi = toBapi(transfer)
        return CreateTransferFullEligibilityBapi(
            creditor = bapi.creditor,
            debtor = bapi.debtor,
            frequencyType = bapi.frequencyType,
            amount = bapi.amount,
            transferType = bapi.transferType,
            uniqueTransfer = bapi.uniqueTransfer,
            standingTransfer = bapi.standingTransfer
        )
    }

    fun toFullEligibilityResult(bapi: TransferFullEligibilityBapi): TransferFullEligibilityResult {
        // caracteristics.transferMethod supplies both the operation mode and the optional IP
        // information.
        val method = bapi.caracteristics.transferMethod
        // A missing operation mode code is resolved with fromCode on an empty string.
        // ipInformation is null when the response has none, and otherwise its fee falls back to
        // 0.0 and an empty currency.
        return TransferFullEligibilityResult(
            transferType = TransferTypeEnum.fromCode(bapi.caracteristics.transfer.transferType.code),
            operationMode = TransferOperationModeTypeEnum.fromCode(method.transferOperationModeType?.code ?: ""),
            ipInformation = method.iPInformation?.let {
                TransferIPInformation(Amount(it.feeAmount.value ?: 0.0, it.feeAmount.currencyCode ?: ""), it.transferExecutionDelay, it.additionalInformation)
            }
        )
    }
}
