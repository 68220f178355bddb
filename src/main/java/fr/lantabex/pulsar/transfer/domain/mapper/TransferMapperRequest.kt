/*
 * Converts transfer data in both directions between the domain Transfer model and the BAPI
 * transfer request payload. toTransfer reads the characteristics of an interaction, turns missing
 * codes, labels, currency and amounts into empty strings or 0.0, parses ISO date strings into
 * Date, and gathers the optional detail blocks. fromTransfer builds a base request from a
 * Transfer, picks one of three private copy helpers by frequency code to set the request type and
 * date fields, then wraps the result and logs it as JSON. The class has no fields, so its methods
 * depend only on their arguments.
 */
package fr.lantabex.pulsar.transfer.domain.mapper

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.PeriodicityBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.v2.StandingTransferRequestBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.v2.TransferRequestBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.v2.TransferRequestInteractionBapi
import fr.lantabex.pulsar.sdk.utils.date.DateUtils
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.transfer.domain.model.IdType
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.TransferDetailInformation
import fr.lantabex.pulsar.transfer.domain.model.TransferFrequency
import fr.lantabex.pulsar.transfer.domain.model.TransferIPInformation
import fr.lantabex.pulsar.transfer.domain.model.TransferId
import fr.lantabex.pulsar.transfer.domain.model.TransferPeriodicity
import fr.lantabex.pulsar.transfer.domain.model.TransferPtoPInformation
import fr.lantabex.pulsar.transfer.domain.model.TransferRevolvingCreditInformation
import fr.lantabex.pulsar.transfer.domain.model.TransferStatus
import fr.lantabex.pulsar.transfer.domain.model.TransferWiseInformation
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferCategoryTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferOperationModeTypeEnum
import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils
import timber.log.Timber
import java.util.Date

/**
 * Its methods read no instance state, so any instance gives the same results.
 */
class TransferMapperRequest {

    /**
     * Builds a domain Transfer from the characteristics block only; the interaction wrapper adds
     * nothing else.
     */
    fun toTransfer(transferBapi: TransferRequestInteractionBapi): Transfer {
        val transferBapiCharacteristics = transferBapi.characteristics

        // The same category code feeds two lookups, transferTypeFromCode for type and fromCode for
        // transferCategoryTypeEnum. The frequency level comes from TransferFrequencyEnum.fromCode
        // on the request type code, or on "" when it is absent. The domain reference is filled
        // from remittanceInformation, and transferLabel from the creditor's transferLabel. endDate
        // stays null unless standingTransfer and its endDate are both present.
        return Transfer(
            transferId = TransferId(
                id = transferBapiCharacteristics.transferId.id,
                entityCode = transferBapiCharacteristics.transferId.entityCode
            ),
            debtor = TransferAccount(
                id = transferBapiCharacteristics.debtor.id,
                type = IdType(
                    code = transferBapiCharacteristics.debtor.idType.code,
                    label = transferBapiCharacteristics.debtor.idType.label
                ),
                reference = transferBapiCharacteristics.debtor.reference ?: "",
                ownerLabel = transferBapiCharacteristics.debtor.ownerLabel,
                product = transferBapiCharacteristics.debtor.accountLabel
            ),
            creditor = TransferAccount(
                id = transferBapiCharacteristics.creditor.id,
                type = IdType(
                    code = transferBapiCharacteristics.creditor.idType.code,
                    label = transferBapiCharacteristics.creditor.idType.label
                ),
                reference = transferBapiCharacteristics.creditor.reference ?: "",
                ownerLabel = transferBapiCharacteristics.creditor.ownerLabel,
                product = transferBapiCharacteristics.creditor.accountLabel
            ),
            type = TransferCategoryTypeEnum.transferTypeFromCode(transferBapiCharacteristics.categoryType?.code ?: ""),
            frequency = TransferFrequency(
                code = transferBapiCharacteristics.transferRequestType.code ?: "",
                level = TransferFrequencyEnum.fromCode(transferBapiCharacteristics.transferRequestType.code ?: "").level
            ),
            periodicity = TransferPeriodicity(
                code = transferBapiCharacteristics.standingTransfer?.periodicity?.code ?: "",
                label = transferBapiCharacteristics.standingTransfer?.periodicity?.label ?: ""
            ),
            amount = Amount(
                amount = transferBapiCharacteristics.amount.value ?: 0.0,
                currency = transferBapiCharacteristics.amount.currencyCode ?: ""
            ),
            reference = transferBapiCharacteristics.remittanceInformation,
            transferLabel = transferBapiCharacteristics.creditor.transferLabel,
            status = TransferStatus(
                code = transferBapiCharacteristics.transferStatus?.code ?: "",
                label = transferBapiCharacteristics.transferStatus?.label ?: ""
            ),
            executionDate = resolveExecutionDate(transferBapiCharacteristics),
            endDate = transferBapiCharacteristics.standingTransfer?.endDate?.let { DateUtils.parseIsoCalendar(it) }?.time,
            transferCategoryTypeEnum = TransferCategoryTypeEnum.fromCode(transferBapiCharacteristics.categoryType?.code ?: ""),
            operationModeTypeEnum = TransferOperationModeTypeEnum.fromCode(transferBapiCharacteristics.operationModeType?.code ?: ""),
            transferDetailInformation = buildDetailInformation(transferBapiCharacteristics)
        )
    }

    /**
     * Inverse direction: the domain reference goes to the creditor reference, and transferLabel
     * goes to remittanceInformation. Both pass through EditTextUtils.normalize, with null replaced
     * by "" first.
     */
    fun fromTransfer(transfer: Transfer): TransferRequestInteractionBapi {
        // Base request without frequency-specific fields; the helpers below add these through
        // copy, so this value is never changed in place.
        val request = TransferRequestBapi(
            transferId = IdBapi(id = transfer.transferId.id, entityCode = transfer.transferId.entityCode),
            debtor = Transfer.toDebtorBapi(debtor = transfer.debtor),
            creditor = Transfer.toCreditorBapi(creditor = transfer.creditor, reference = EditTextUtils.normalize(transfer.reference ?: "")),
            amount = AmountBapi(value = transfer.amount.amount, currencyCode = transfer.amount.currency),
            remittanceInformation = EditTextUtils.normalize(transfer.transferLabel ?: ""),
            categoryType = TransferCategoryTypeEnum.toShortTypology(TransferCategoryTypeEnum.fromTransfer(transfer = transfer)),
            operationModeType = TransferOperationModeTypeEnum.toShortTypology(TransferOperationModeTypeEnum.fromTransfer(transfer = transfer)),
        )
        // Exact code match chooses the branch. A DELAYED code gives a delayed request and a
        // STANDING code a standing one. Any other code, including IMMEDIATE, an empty string or an
        // unknown value, falls to the immediate branch.
        val requestWithFrequencyRequest = when (transfer.frequency.code) {
            TransferFrequencyEnum.DELAYED.code -> request.withDelayedFrequency(transfer = transfer)
            TransferFrequencyEnum.STANDING.code -> request.withStandingFrequency(transfer = transfer)
            else -> request.withImmediateFrequency()
        }

        // The characteristics are wrapped back into the interaction envelope that toTransfer reads
        // from.
        val finalData = TransferRequestInteractionBapi(characteristics = requestWithFrequencyRequest)
        // The string template is built before Timber.d is called, so a new mapper serializes the
        // whole payload on every call, even when no debug output is shown.
        Timber.d("CREATION V2\n${jacksonObjectMapper().writeValueAsString(finalData)}")
        return finalData
    }

    /**
     * Sets only the request type to IMMEDIATE and leaves the date fields as the base request built
     * them.
     */
    private fun TransferRequestBapi.withImmediateFrequency() =
        copy(transferRequestType = ShortTypologyBapi(code = TransferFrequencyEnum.IMMEDIATE.code))

    /**
     * A null executionDate gives a null requestedExecutionDate; the request type is still set to
     * DELAYED.
     */
    private fun TransferRequestBapi.withDelayedFrequency(transfer: Transfer) =
        copy(
            requestedExecutionDate = transfer.executionDate?.let { DateUtils.toUtcString(it) },
            transferRequestType = ShortTypologyBapi(code = TransferFrequencyEnum.DELAYED.code)
        )

    /**
     * The start date comes from executionDate and the end date from endDate, each converted to a
     * UTC string or left null. The periodicity code and label are copied unchanged.
     */
    private fun TransferRequestBapi.withStandingFrequency(transfer: Transfer) =
        copy(
            standingTransfer = StandingTransferRequestBapi(
                periodicity = PeriodicityBapi(
                    code = transfer.periodicity.code,
                    label = transfer.periodicity.label
                ),
                startDate = transfer.executionDate?.let { DateUtils.toUtcString(it) },
                endDate = transfer.endDate?.let { DateUtils.toUtcString(it) }
            ),
            transferRequestType = ShortTypologyBapi(code = TransferFrequencyEnum.STANDING.code)
        )

    // Falls back to the standing transfer start date when no execution date was requested
    private fun resolveExecutionDate(transferBapiCharacteristics: TransferRequestBapi): Date? = (transferBapiCharacteristics
        .requestedExecutionDate
        ?: transferBapiCharacteristics.standingTransfer?.startDate)
        ?.let { DateUtils.parseIsoCalendar(it) }?.time

    /**
     * Adds one entry for each optional block that is present, in the order IP, P2P, revolving
     * credit, Wise. Absent blocks add nothing, so when all four are null the result is a freshly
     * constructed TransferDetailInformation with no additions.
     */
    private fun buildDetailInformation(transferBapiCharacteristics: TransferRequestBapi) =
        TransferDetailInformation().apply {
            // The IP fee amount falls back to 0.0 and its currency to "", as the main amount does
            // in toTransfer.
            transferBapiCharacteristics.iPInformation?.let {
                add(TransferIPInformation(
                    feeAmount = Amount(
                        amount = it.feeAmount.value ?: 0.0,
                        currency = it.feeAmount.currencyCode ?: ""
                    ),
                    transferExecutionDelay = it.transferExecutionDelay,
                    additionalInformation = it.additionalInformation
                ))
            }
            // Only additionalInformation is carried over from the P2P block.
            transferBapiCharacteristics.p2PInformation?.let {
                add(TransferPtoPInformation(additionalInformation = it.additionalInformation))
            }
            // The value is passed by position, unlike the named arguments used for the P2P entry.
            transferBapiCharacteristics.revolvingCreditInformation?.let {
                add(TransferRevolvingCreditInformation(it.additionalInformation))
            }
            // As with the revolving credit entry, only additionalInformation is copied into the
            // Wise entry.
            transferBapiCharacteristics.transferWiseInformation?.let {
                add(TransferWiseInformation(it.additionalInformation))
            }
        }
}
