/*
 * Drives the transaction search screen for one account. The presenter is built with the account id
 * taken from the launching intent and receives every change to the query text. It calls back into
 * the View methods to switch between the explanation, loader, no-result and result panels. Results
 * and suggestions share one recycler adapter, and toUiModel turns each row into an item adapter
 * whose taps go back to the presenter. Touches outside the search bar while a text field has focus
 * close the keyboard.
 */
package fr.lantabex.pulsar.accounts.ui.search

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.ui.common.adapter.AugmentedGenericAdapter
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.PaginationLoaderAdapter
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.SearchTransactionResultCountAdapter
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.SuggestionAdapter
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.TransactionAdapter
import fr.lantabex.pulsar.accounts.ui.controller.AccountIntentHelper
import fr.lantabex.pulsar.accounts.ui.controller.AccountNavigationHelper
import fr.lantabex.pulsar.sdk.ui.BaseMvpActivity
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard as closeKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.android.isTouchOutside
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import unnamed.ActivitySearchTransactionBinding

internal class SearchTransactionActivity : BaseMvpActivity<SearchTransactionContract.View, SearchTransactionContract.Presenter>(), SearchTransactionContract.View {

    /**
     * Koin injects this lazily with the id from readAccountId, so the first access needs the
     * activity's intent to be set. If the extra is absent, the presenter gets null.
     */
    override val presenter: SearchTransactionContract.Presenter by inject {
        parametersOf(readAccountId())
    }

    /**
     * The binding is inflated on first access, which setContentView in onCreate triggers.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivitySearchTransactionBinding.inflate(layoutInflater) }

    /**
     * One adapter holds both search results and suggestions, so each update replaces whatever the
     * other one showed.
     */
    private val resultsAdapter by lazy { AugmentedGenericAdapter<Any>(listOf(R.layout.search_item_header), false) }

    override fun showExplanation() {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so the presenter can call this from any thread.
        runOnUiThread {
            // On the main thread, the nested runOnUiThread in clearResults runs immediately, so
            // the list is emptied before the panels switch.
            clearResults()
            binding.noResult.root.visibility = View.GONE
            binding.searchResults.visibility = View.GONE
            binding.explanationView.root.visibility = View.VISIBLE
            binding.searchLoader.stopAndHide()
        }
    }

    override fun showLoading() {
        runOnUiThread {
            binding.searchLoader.start()
            binding.noResult.root.visibility = View.GONE
            binding.explanationView.root.visibility = View.GONE
            binding.searchResults.visibility = View.GONE
        }
    }

    override fun showNoResult() {
        binding.searchLoader.stopAndHide {
            binding.noResult.root.visibility = View.VISIBLE
            binding.explanationView.root.visibility = View.GONE
            binding.searchResults.visibility = View.GONE
        }
    }

    override fun clearResults() {
        runOnUiThread {
            resultsAdapter.setItems(emptyList())
        }
    }

    override fun showResults(results: List<SearchTransactionRow>, isReset: Boolean) {
        binding.searchLoader.stopAndHide {
            updateResults(results)
        }
    }

    override fun showSuggestions(suggestions: List<SearchTransactionRow.SugggestionUIModel>) {
        binding.searchLoader.stopAndHide {
            // Suggestion rows map to SuggestionAdapter items that call
            // presenter::onSuggestionSelected when tapped.
            resultsAdapter.updateItems(suggestions.map {
                it.toUiModel()
            })
            binding.noResult.root.visibility = View.GONE
            binding.explanationView.root.visibility = View.GONE
            binding.searchResults.visibility = View.VISIBLE
            // The empty callback replaces the loadPage listener that updateResults may have set,
            // so scrolling the suggestions never asks for another page.
            binding.searchResults.setOnLoadNextPage { } // No pagination
        }
    }

    override fun applySuggestion(suggestion: String) {
        binding.searchView.setQuery(suggestion, false)
    }

    override fun showHighlights(transactionId: Int, transactionsIds: List<Int>) {
        AccountNavigationHelper.navigateToTransactionDetail(this, transactionId, transactionsIds)
    }

    override fun showSource(source: TransactionsSource) {
        AccountNavigationHelper.navigateToTransactionList(this, source)
    }

    /**
     * The close button has an empty listener because AlertDialog already dismisses itself when a
     * button is clicked.
     */
    override fun showUnavailable() {
        AlertDialog.Builder(this).run {
            setMessage(R.string.account_pulsar_feature_unavailable)
            setPositiveButton(R.string.close) { _, _ -> }
            create().show()
        }
    }

    override fun showTag(tagType: TagType, tagLabel: String, senderTagLogo: StringFactory) {
        // The sender logo factory is resolved to text with this activity as context before
        // tracking.
        tagManager.track(tagType, "libelle" to tagLabel, "type" to senderTagLogo.interpret(this))
    }

    /**
     * The import alias is needed because a bare hideKeyboard() here would call this override
     * itself and recurse.
     */
    override fun hideKeyboard() = closeKeyboard()

    override fun onError(error: Throwable) {
        // The loader is stopped before the error goes to the base class, so it does not keep
        // spinning behind the error handling.
        binding.searchLoader.stopAndHide()
        handleError(error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        this.setupSearchView()
        this.setupRecycler()
    }

    private fun updateResults(items: List<SearchTransactionRow>){
        val mapped: List<ItemAdapter<out Any>> = items.map { transactionOrHeader ->
            transactionOrHeader.toUiModel()
        }
        resultsAdapter.updateItems(mapped)
        binding.noResult.root.visibility = View.GONE
        binding.explanationView.root.visibility = View.GONE
        binding.searchResults.visibility = View.VISIBLE
        // Reaching the end of the list asks the presenter for the next page; suggestions replace
        // this with a no-op.
        binding.searchResults.setOnLoadNextPage { presenter.loadPage() }
    }

    private fun readAccountId(): String? = intent.getStringExtra(AccountIntentHelper.EXTRA_ACCOUNT_ID)

    /**
     * The keyboard is hidden only when focus is in a text field and the touch lands outside the
     * search bar. The event is always passed on to super, so the touch still reaches its target.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val focusedView = currentFocus
        if (focusedView is SearchView || focusedView is EditText) {
            if (binding.searchBar.isTouchOutside(event)) {
                hideKeyboard()
                // currentFocus is read again and may be null by now, hence the safe call.
                currentFocus?.clearFocus()
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * This when is used as an expression with no else branch, so adding a new SearchTransactionRow
     * subtype makes this fail to compile until it is mapped.
     */
    private fun SearchTransactionRow.toUiModel(): ItemAdapter<out Any> = when (this) {
        is SearchTransactionRow.TransactionWrapperUIModel -> TransactionAdapter(transactionUIModel, presenter::onTransactionSelected)
        is SearchTransactionRow.Loader -> PaginationLoaderAdapter(this)
        is SearchTransactionRow.ResultCountUIModel -> SearchTransactionResultCountAdapter(this)
        is SearchTransactionRow.SugggestionUIModel -> SuggestionAdapter(this, presenter::onSuggestionSelected)
    }

    private fun setupRecycler() {
        with(binding.searchResults) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(false)
            adapter = resultsAdapter
        }
    }

    private fun setupSearchView() {
        // Focus is requested at startup so the user can type right away.
        binding.searchView.requestFocus()
        // The object implements both the AppCompat and the platform listener interfaces, and the
        // same two methods satisfy both.
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener, android.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // A null query is passed as an empty string, so the presenter always gets a
                // non-null value.
                presenter.onQueryTextChange(newText.orEmpty())
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                this@SearchTransactionActivity.hideKeyboard()
                // Returning true marks submit as handled. Searching happens only through text
                // changes, so submit just closes the keyboard.
                return true
            }
        })
    }
}
