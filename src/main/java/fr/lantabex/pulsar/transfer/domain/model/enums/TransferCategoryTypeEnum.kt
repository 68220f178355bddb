package fr.lantabex.pulsar.transfer.domain.model.enums

import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.transfer.domain.model.Transfer

/** The category of a transfer request, as the BAPI names it, and the kind of transfer it is. */
enum class TransferCategoryTypeEnum(val code: String, val transferType: TransferTypeEnum) {
    INTERNAL("INTERNAL", TransferTypeEnum.INTERNAL),
    SEPA("SEPA", TransferTypeEnum.SEPA),
    INTERNATIONAL("INTERNATIONAL", TransferTypeEnum.INTERNATIONAL),
    REVOLVING_CREDIT("REVOLVING_CREDIT", TransferTypeEnum.REVOLVING_CREDIT),
    WISE("WISE", TransferTypeEnum.WISE),
    DSP2("DSP2", TransferTypeEnum.DSP2),
    PAYLIB("PAYLIB", TransferTypeEnum.PAYLIB),
    WERO("WERO", TransferTypeEnum.WERO);

    companion object {
        fun fromCode(code: String): TransferCategoryTypeEnum? = entries.firstOrNull { it.code == code }

        fun transferTypeFromCode(code: String): TransferTypeEnum? = fromCode(code)?.transferType

        /** An instant transfer is a SEPA one in instant mode ([TransferOperationModeTypeEnum]). */
        fun fromTransfer(transfer: Transfer): TransferCategoryTypeEnum? =
            transfer.transferCategoryTypeEnum
                ?: if (transfer.type == TransferTypeEnum.INSTANT) SEPA else entries.firstOrNull { it.transferType == transfer.type }

        fun toShortTypology(category: TransferCategoryTypeEnum?): ShortTypologyBapi? = category?.let { ShortTypologyBapi(it.code) }
    }
}
