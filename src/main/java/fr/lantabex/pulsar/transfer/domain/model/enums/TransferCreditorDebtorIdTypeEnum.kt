/*
 * Kinds of transfer creditor or debtor identifier, each carrying its string code, from "1" to "8".
 */
package fr.lantabex.pulsar.transfer.domain.model.enums

enum class TransferCreditorDebtorIdTypeEnum(val code: String) {
    INTERNAL("1"),
    IBAN("2"),
    IBANBIC("3"),
    PAYEE("4"),
    REVOLVING_CREDIT("5"),
    PHONE_NUMBER("6"),
    TRANSFERWISE("7"),
    PAYLIB("8")
}
