package fr.lantabex.pulsar.transfer.domain.model

import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferCreditorBapi
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferCreditorDebtorIdTypeEnum

/**
 * A beneficiary (an external creditor) of the user: [name] is its label, [ownerLabel] its holder,
 * [iban] the account credited. [isDisabled] is the inverse of the bank's "isActive".
 */
data class Payee(
    val id: String = "",
    var name: String = "",
    val ownerLabel: String = "",
    val iban: String = "",
    val bic: String = "",
    val bankName: String = "",
    var isDisabled: Boolean = false,
    val isOwner: Boolean = false,
    val activationDate: String? = null,
    val activationTime: String? = null,
    val isFavorite: Boolean = false,
    val country: IdType? = null
) {
    val reference: String get() = iban

    /** The creditor as the BAPI is sent it on creation. */
    fun toBapi() = TransferCreditorBapi(
        id = id.ifEmpty { null },
        idType = ShortTypologyBapi(TransferCreditorDebtorIdTypeEnum.IBAN.code, ""),
        reference = iban.replace(" ", ""),
        ownerLabel = ownerLabel.ifEmpty { name },
        accountLabel = name,
        thirdPartyCreditor = true,
        bic = bic.ifEmpty { null },
        isActive = !isDisabled
    )

    companion object {
        fun fromBapi(bapi: TransferCreditorBapi) = Payee(
            id = bapi.id ?: "",
            name = bapi.accountLabel ?: bapi.ownerLabel,
            ownerLabel = bapi.ownerLabel,
            iban = bapi.reference,
            bic = bapi.bic ?: "",
            bankName = bapi.bankName ?: "",
            isDisabled = bapi.isActive == false,
            activationDate = bapi.activationDate?.substringBefore('T'),
            activationTime = bapi.activationDate?.takeIf { it.contains('T') }?.substringAfter('T')
        )

        /** [bapi] as the bank holds it, with the label and the active flag of [payee]. */
        fun updateBapi(payee: Payee, bapi: TransferCreditorBapi) =
            bapi.copy(accountLabel = payee.name, isActive = !payee.isDisabled)
    }
}
