package fr.lantabex.pulsar.transfer.domain.model

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferCreditorDebtorIdTypeEnum

/**
 * One side of a transfer: the account debited or credited. [type] says how [reference] reads
 * (an own account number, an IBAN, a phone number...), [product] is the account's label.
 */
data class TransferAccount(
    val id: String = "",
    val type: IdType = IdType("", ""),
    val reference: String = "",
    val ownerLabel: String? = "",
    val product: String? = "",
    val bankName: String = "",
    val bic: String = "",
    val amount: Amount? = null,
    val isExternal: Boolean = false,
    val isPro: Boolean = false
) {
    /** The holder's name. */
    val name: String get() = ownerLabel.orEmpty()
    val userName: String get() = ownerLabel.orEmpty()
    val ownerName: String get() = ownerLabel.orEmpty()
    /** The phone number of a beneficiary known by it (Paylib). */
    val phoneNumber: String get() = reference
    /** The account's label. */
    val label: String get() = product.orEmpty()
    val title: String get() = label.ifEmpty { name }
    /** What identifies the account: its number, IBAN or phone number. */
    val identifier: String get() = reference
    val directionLabel: String get() = reference
    val hasAccountNumber: Boolean get() = type.code == TransferCreditorDebtorIdTypeEnum.INTERNAL.code
    val isAccountId: Boolean get() = type.code == TransferCreditorDebtorIdTypeEnum.PAYEE.code
    val isPhoneNumber: Boolean get() = type.code == TransferCreditorDebtorIdTypeEnum.PHONE_NUMBER.code

    /** A beneficiary's (SEPA) account takes a reference for the creditor; an own account does not. */
    fun supportsReferenceDebtor() = isExternal

    companion object {
        fun fromAccount(account: Account) = TransferAccount(
            id = account.id,
            type = account.idType,
            reference = account.reference,
            ownerLabel = account.ownerLabelName,
            product = account.labelName,
            bankName = account.bankName,
            bic = account.bic,
            amount = account.amount,
            isExternal = account.isExternal
        )

        /** Spoken description of an account: its label, bank or kind, and holder. */
        fun describe(label: String, type: IdType, userName: String): StringFactory =
            Account.accountDetailDescription(label, type.label, userName)

        fun buildDisplayName(account: TransferAccount): String =
            listOf(account.name, account.label).filter { it.isNotEmpty() }.joinToString(" - ")
    }
}
