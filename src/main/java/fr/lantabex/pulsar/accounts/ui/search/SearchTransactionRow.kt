/*
 * Models every row a transaction search list can hold as one case of a sealed hierarchy, so a
 * `when` over a row can cover each kind without an else branch.
 */
package fr.lantabex.pulsar.accounts.ui.search

import fr.lantabex.pulsar.accounts.domain.model.TransactionSuggestion
import fr.lantabex.pulsar.accounts.ui.common.model.TransactionUIModel
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import kotlin.ranges.IntRange

/**
 * Transaction row item.
 */
sealed class SearchTransactionRow {

    object Loader : SearchTransactionRow()

    /**
     * As a data class, two suggestion rows are equal only when both the suggestion and its list of
     * IntRange spans to highlight are equal.
     */
    data class SugggestionUIModel(val suggestion: TransactionSuggestion, val rangesToHighlight: List<IntRange>) : SearchTransactionRow()

    data class ResultCountUIModel(val message: StringFactory) : SearchTransactionRow()

    data class TransactionWrapperUIModel(val transactionUIModel: TransactionUIModel) : SearchTransactionRow()
}
