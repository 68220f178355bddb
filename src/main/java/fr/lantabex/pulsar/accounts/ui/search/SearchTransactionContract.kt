package fr.lantabex.pulsar.accounts.ui.search

import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.ui.common.model.TransactionUIModel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * View and Presenter reference each other through BaseView and BasePresenter generics.
 */
interface SearchTransactionContract {

    interface View : BaseView<Presenter> {

        /** What the search does, while the query is shorter than two characters. */
        fun showExplanation()

        fun showLoading()

        fun showNoResult()

        /** The detail of the transaction [transactionId], paged through [transactionsIds]. */
        fun showHighlights(transactionId: Int, transactionsIds: List<Int>)

        fun showSource(source: TransactionsSource)

        /** The screen's answer where the transaction's detail is not offered. */
        fun showUnavailable()

        fun showTag(tagType: TagType, tagLabel: String, senderTagLogo: StringFactory)

        /**
         * isReset defaults to false here, while loadPage's wasReset defaults to true.
         */
        fun showResults(results: List<SearchTransactionRow>, isReset: Boolean = false)

        fun showSuggestions(suggestions: List<SearchTransactionRow.SugggestionUIModel>)

        /** The chosen suggestion as the search field's text. */
        fun applySuggestion(suggestion: String)

        fun hideKeyboard()

        fun clearResults()

        fun onError(error: Throwable)
    }

    interface Presenter : BasePresenter<View> {

        fun onTransactionSelected(transaction: TransactionUIModel)

        fun onSuggestionSelected(suggestion: SearchTransactionRow.SugggestionUIModel)

        /**
         * Called with no argument, this requests a reset load.
         */
        fun loadPage(wasReset: Boolean = true)

        fun onQueryTextChange(newQuery: String)

        fun clearSearch()
    }
}
