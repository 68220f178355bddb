/*
 * Names a transfer's operation mode, reads it from a code or from a Transfer, and writes it as the
 * BAPI's short typology.
 */
package fr.lantabex.pulsar.transfer.domain.model.enums

import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.transfer.domain.model.Transfer

/** Whether a transfer goes the standard way or as an instant payment. */
enum class TransferOperationModeTypeEnum(val code: String) {
    STANDARD("STANDARD"),
    INSTANT("INSTANT");

    companion object {
        fun fromCode(code: String): TransferOperationModeTypeEnum? = entries.firstOrNull { it.code == code }

        /**
         * A mode already set on the transfer wins; otherwise only an INSTANT type gives INSTANT,
         * so the result is never null.
         */
        fun fromTransfer(transfer: Transfer): TransferOperationModeTypeEnum =
            transfer.operationModeTypeEnum ?: if (transfer.type == TransferTypeEnum.INSTANT) INSTANT else STANDARD

        fun toShortTypology(mode: TransferOperationModeTypeEnum?): ShortTypologyBapi? = mode?.let { ShortTypologyBapi(it.code) }
    }
}
