/*
 * Classifies server error codes into two groups by flags: entries up to INSUFFICIENT_AUTH_LEVEL
 * set displayAndCatchError, the rest set displayErrorOnly, and none sets both. BAPIException
 * matches its first error code against code, and the companion helpers map specific codes to the
 * field they concern.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.error

/**
 * Codes are compared with ==, so case matters, and a code not listed here is treated as unknown by
 * BAPIException.
 */
enum class ExceptionCodeEnum(val code: String, val displayAndCatchError: Boolean, val displayErrorOnly: Boolean) {
    BAD_AMOUNT("bpce.badAmount", true, false),
    ACCOUNT_DEBTOR("bpce.accountDebtor", true, false),
    ACCOUNT_CREDITOR("bpce.accountCreditor", true, false),
    PAYEE("bpce.beneficiaire", true, false),
    BAD_DAY("bpce.badDay", true, false),
    DUE_DATE("bpce.dueDate", true, false),
    EXECUTION_DATE("bpce.executionDate", true, false),
    PERIODICITY_TRANSFER("bpce.periodicityTransfer", true, false),
    INSUFFICIENT_AUTH_LEVEL("insufficientAuthLevel", true, false),
    TRANSFER("bpce.Transfer", false, true),
    BUSINESS("bpce.Business", false, true),
    TECHNICAL("bpce.technical", false, true),
    ADMINISTRATION("bpce.administration", false, true),
    BAD_ACCOUNT("bpce.badAccount", false, true),
    BAD_ACCOUNT_IDENTIFICATION("bpce.badAccountIdentification", false, true),
    BAD_ACTION("bpce.badAction", false, true),
    BAD_OPTION("bpce.badOption", false, true),
    BALANCE("bpce.balance", false, true),
    CANAL("bpce.canal", false, true),
    COMMISSION("bpce.commission", false, true),
    DELEGATION("bpce.delegation", false, true),
    DEVISE("bpce.devise", false, true),
    DOMICILIATION("bpce.domiciliation", false, true),
    MATRICULE_COMPTE("bpce.matriculeCompte", false, true),
    NPAI("bpce.npai", false, true),
    PARAMETER("bpce.parameter", false, true),
    PRE_DECISION("bpce.preDecision", false, true),
    REFERENCE("bpce.reference", false, true),
    STATUT_INCOMPATIBLE("bpce.statutIncompatible", false, true),
    TECHNIQUE("bpce.technique", false, true);


    companion object {
        /**
         * Each helper compares exactly against entry codes, and all of them test only codes from
         * the displayAndCatchError group.
         */
        fun hasAmountError(exceptionCode : String ) = exceptionCode == BAD_AMOUNT.code

        /**
         * Both the creditor account code and the payee code count as creditor errors.
         */
        fun hasCreditorError(exceptionCode : String): Boolean {
            return exceptionCode == ACCOUNT_CREDITOR.code ||
                    exceptionCode == PAYEE.code
        }

        fun hasDebtorError(exceptionCode : String ) = exceptionCode == ACCOUNT_DEBTOR.code

        /**
         * Any of the day, execution date or due date codes counts as a date error.
         */
        fun hasDateError(exceptionCode : String): Boolean {
            return exceptionCode == BAD_DAY.code ||
                    exceptionCode == EXECUTION_DATE.code ||
                    exceptionCode == DUE_DATE.code
        }

        fun hasPeriodicityError(exceptionCode : String ) = exceptionCode == PERIODICITY_TRANSFER.code
    }
}
