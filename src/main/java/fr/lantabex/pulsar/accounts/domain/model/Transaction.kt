/*
 * Models one account transaction as an immutable data class whose getters work out sign, kind and
 * display values from its stored fields on each read. The smaller types below are plain value
 * holders that a Transaction points to for its parties, operation references, comments and VAT
 * rates. Every field after label2 has a default, so a caller need pass only the leading fields.
 */
package fr.lantabex.pulsar.accounts.domain.model

import fr.lantabex.pulsar.accounts.ui.transaction.model.list.TransactionType
import fr.lantabex.pulsar.accountssdk.domain.model.VatData
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * As a data class, equals, hashCode and copy use only the constructor fields; the getters in the
 * body are worked out again on each read and take no part in them.
 */
data class Transaction(
    val id: Int?,
    val source: TransactionsSource?,
    val label: String?,
    val date: Date?,
    val dueDate: Date?,
    val accountingDate: Date?,
    val amount: Amount?,
    val category: Category?,
    val type: TransactionType,
    val subType: String?,
    val granularity: String?,
    val cardId: String?,
    val instructionId: String?,
    val fullLabel: String,
    val reference: String,
    val merchant: Merchant?,
    val fee: Amount?,
    val chequeNumber: String?,
    val counterpartyLabel: String?,
    val counterpartyLabelAccountReference: String?,
    val suggestedCategories: List<Pair<Category, Double>>,
    val longLabel: String,
    val simpleLabel: String?,
    val accountId: String?,
    val originalText: String?,
    val label2: String?,
    val additionalReference: String? = null,
    val operationCount: Int? = null,
    val globalOperationReference: String? = null,
    val assignmentDate: LocalDate? = null,
    val isLabelOnly: Boolean = false,
    val isFlagged: Boolean = false,
    val isDownloadable: Boolean = false,
    val isSavingsDownloadable: Boolean = false,
    val isDeferredPaymentEligible: Boolean = false,
    val isPaymentOptimizationEligible: Boolean = false,
    val comments: List<TransactionComment> = emptyList(),
    val client: TransactionParty? = null,
    val counterParty: TransactionParty? = null,
    val creditor: TransactionParty? = null,
    val debtor: TransactionParty? = null,
    val operation: TransactionOperation? = null,
    val vatDetails: VatDetails = VatDetails(emptyList()),
    val originalAmount: Amount? = null,
    val roundedAmount: Amount? = null,
    val chargebackAmount: Amount? = null,
    val chargebackRate: Double? = null,
    val chargebackNetAmount: Amount? = null,
    val slipNumber: String? = null,
    val debitNumber: String? = null
) {
    /** The day of the operation, in the phone's time zone. */
    val operationDate: LocalDate? get() = date?.toInstant()?.atZone(ZoneId.systemDefault())?.toLocalDate()
    // Returns granularity unchanged, under another name.
    val granularityCode: String? get() = granularity
    // Tests the sign of the amount: a value of -5 gives true here, while zero, a null amount or a
    // null value gives false for both this and isCredit.
    val isDebit: Boolean get() = amount?.value?.signum() == -1
    val isCredit: Boolean get() = amount?.value?.signum() == 1
    // True only when the type id equals one of the two companion constants.
    val isTransfer: Boolean get() = type.id == TRANSFER_ISSUED || type.id == TRANSFER_RECEIVED
    // Compares the whole type with RemiseCB, not just its id as isTransfer does.
    val isCardRemittance: Boolean get() = type == TransactionType.RemiseCB
    /** A contractor is known once either party of the operation is. */
    val hasContractor: Boolean get() = client != null || counterParty != null
    // Both tradeName and merchantLabel return the merchant name, and both are null when no
    // merchant is set.
    val tradeName: String? get() = merchant?.name
    val merchantLabel: String? get() = merchant?.name
    val issuerName: String? get() = counterpartyLabel
    /** The second label line: the payer's wording. */
    val wording: String get() = label2.orEmpty()
    val feesAmount: Amount? get() = fee
    // Null when there is no merchant, otherwise the merchant's own payment location type.
    val paymentLocationType: PaymentLocationType? get() = merchant?.paymentLocationType

    // These are the type ids that isTransfer reads; they are private, so no code outside this
    // class can compare against them.
    private companion object {
        const val TRANSFER_ISSUED = 7
        const val TRANSFER_RECEIVED = 8
    }
}

/** A comment that the customer wrote on a transaction. */
data class TransactionComment(val id: Int?, val text: String?)

/** A party of a transaction: the customer, the counterparty, a creditor or a debtor. */
data class TransactionParty(
    val tradeName: String? = null,
    val legalName: String? = null,
    val identifierScheme: String? = null,
    val identifier: String? = null,
    val secondaryIdentifier: String? = null,
    val accountNumber: String? = null,
    val entryId: String? = null,
    val mandateReference: String? = null
)

/** The references of a direct debit or a remittance. */
data class TransactionOperation(
    val reference: String? = null,
    val collectionReference: String? = null,
    val mandateReference: String? = null,
    val sddReference: String? = null,
    val creditorIdentifier: String? = null,
    val entryId: String? = null
)

/** The VAT rates of a transaction. */
data class VatDetails(val rates: List<VatData>)
