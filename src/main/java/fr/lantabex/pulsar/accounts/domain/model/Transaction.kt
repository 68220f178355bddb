package fr.lantabex.pulsar.accounts.domain.model

import fr.lantabex.pulsar.accounts.ui.transaction.model.list.TransactionType
import java.util.Date

/**
 * Only type, fullLabel, reference, longLabel and suggestedCategories are non-null; every other
 * field may be absent. Each suggested category is paired with a Double.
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
    val label2: String?
)
