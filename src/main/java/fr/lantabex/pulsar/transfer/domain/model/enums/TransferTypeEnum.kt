/*
 * Lists the transfer types, each with a numeric string code, a full and a short label and a fixed
 * tag text. The companion turns a code into a type, and a type into a ShortTypologyBapi carrying
 * its code.
 */
package fr.lantabex.pulsar.transfer.domain.model.enums

import androidx.annotation.StringRes
import fr.lantabex.pulsar.comm.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.transfer.R

enum class TransferTypeEnum(
    val code: String,
    @param:StringRes val label: Int,
    @StringRes val shortLabel: Int,
    val tagLabel: String
) {
    INTERNAL("1", R.string.D4, R.string.E4, "Interne"),
    SEPA("2", R.string.J4, R.string.J4, "SEPA"),
    INTERNATIONAL("3", R.string.F4, R.string.F4, "International"),
    INSTANT("4", R.string.B4, R.string.C4, "Instantané"),
    REVOLVING_CREDIT("5", R.string.H4, R.string.I4, "Crédit"),
    WISE("6", R.string.K4, R.string.K4, "Wise"),
    DSP2("7", R.string.z4, R.string.A4, "DSP2"),
    PAYLIB("8", R.string.G4, R.string.G4, "Paylib entre amis"),
    WERO("9", R.string.F5, R.string.F5, "Wero");

    companion object {
        /**
         * Any unmatched code falls back to INTERNAL instead of failing. Codes are compared
         * exactly, so both "10" and " 9" give INTERNAL.
         */
        fun fromCode(code: String) = entries.firstOrNull { it.code == code } ?: INTERNAL

        fun toShortTypologyBapi(transferType: TransferTypeEnum) = ShortTypologyBapi(transferType.code)
    }
}
