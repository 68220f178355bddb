package fr.lantabex.pulsar.accounts.ui.search

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.SearchView

import fr.lantabex.pulsar.accounts.ui.common.adapter.item.TransactionItem
import fr.lantabex.pulsar.sdk.ui.BaseMvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.android.isTouchOutside

import kotlin.collections.listOf

import unnamed.ActivitySearchTransactionBinding
import unnamed.AdapterItem
import unnamed.AdapterItemDecoration
import unnamed.DefaultErrorHandler
import unnamed.HeaderItem
import unnamed.ItemAdapter
import unnamed.LayoutIds
import unnamed.LayoutItem
import unnamed.LoaderItem
import unnamed.NavigationRequest
import unnamed.NavigationSource
import unnamed.Navigator
import unnamed.RowModel
import unnamed.SearchTransactionPresenter
import unnamed.SearchTransactionRow
import unnamed.SearchTransactionView
import unnamed.SuggestionItem
import unnamed.getKoin
import unnamed.parametersOf

internal class SearchTransactionActivity : BaseMvpActivity<SearchTransactionView, SearchTransactionPresenter>(), SearchTransactionView {

    override val presenter: SearchTransactionPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The presenter is built on first use with the account id from the intent. That id is null
        // when the extra is absent.
        getKoin().get<SearchTransactionPresenter>(SearchTransactionPresenter::class, null) { parametersOf(readAccountId()) }
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivitySearchTransactionBinding.inflate(layoutInflater) }

    private val resultsAdapter by lazy { ItemAdapter<Any>(listOf(LayoutIds.searchItem), false) }

    override fun onRefresh(){
    }

    override fun showExplanation() {
        runOnUiThread {
            // Results are emptied first, so old rows do not reappear when the list is shown again.
            clearResults()
            binding.noResult.root.visibility = View.GONE
            binding.searchResults.visibility = View.GONE
            binding.explanationView.root.visibility = View.VISIBLE
            binding.searchLoader.h()
        }
    }

    override fun showLoading() {
        runOnUiThread {
            binding.searchLoader.q()
            binding.noResult.root.visibility = View.GONE
            binding.explanationView.root.visibility = View.GONE
            binding.searchResults.visibility = View.GONE
        }
    }

    override fun showNoResult() {
        binding.searchLoader.g {
            binding.noResult.root.visibility = View.VISIBLE
            binding.explanationView.root.visibility = View.GONE
            binding.searchResults.visibility = View.GONE
        }
    }

    override fun clearResults() {
        runOnUiThread {
            resultsAdapter.setItems(emptyList<Any>())
            // Pagination is reset together with the emptied adapter, so the next result list
            // starts paging from scratch.
            binding.searchResults.resetPagination()
        }
    }

    override fun showTransactions(items: List<RowModel>, hasNext: Boolean) {
        binding.searchLoader.g {
            updateResults(items)
        }
    }

    override fun showSuggestions(suggestions: List<SearchTransactionRow.SuggestionUIModel>) {
        binding.searchLoader.g {
            resultsAdapter.submitItems(suggestions.map {
                it.toUiModel()
            })
            binding.noResult.root.visibility = View.GONE
            binding.explanationView.root.visibility = View.GONE
            binding.searchResults.visibility = View.VISIBLE
            // This replaces the transaction paging listener, so scrolling to the end of the
            // suggestions does not request another page.
            binding.searchResults.setOnLoadNextPage { } // No pagination
        }
    }

    override fun applySuggestion(suggestion: String) {
        // submit is false, but setting the text still fires onQueryTextChange, so the presenter
        // sees the applied suggestion as a new query.
        binding.searchView.setQuery(suggestion, false)
    }

    override fun character(input: NavigationRequest) {
        Navigator.navigate(this, input)
    }

    override fun Button(
        secondPanePosition: Int,
        navigationKey: Int,
        params: Int,
        source: NavigationSource
    ) {
        Navigator.navigateTo(this, secondPanePosition, navigationKey, params, source)
    }

    override fun onError() {
        DefaultErrorHandler.handle(this)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupDrawer(isDrawerUp = true, isLockClosed = false)
        this.setupSearchView()
        this.setupRecycler()
    }

    private fun updateResults(items: List<RowModel>){
        // Rows that are not SearchTransactionRow are dropped before mapping.
        val mapped: List<AdapterItem<out Any>> = items.filterIsInstance<SearchTransactionRow>().map { transactionOrHeader ->
            transactionOrHeader.toUiModel()
        }
        resultsAdapter.submitItems(mapped)
        binding.noResult.root.visibility = View.GONE
        binding.explanationView.root.visibility = View.GONE
        binding.searchResults.visibility = View.VISIBLE
        // Paging is re-armed each time transactions are shown, because showing suggestions
        // disables it.
        binding.searchResults.setOnLoadNextPage { presenter.loadNextPage() }
    }

    private fun readAccountId(): String? = intent.getStringExtra("EXTRA_ACCOUNT_ID")

    override fun onResume() {
        super.onResume()
        presenter.onViewResumed()
    }

    /**
     * While a SearchView or EditText has focus, a touch outside the search bar hides the keyboard
     * and drops focus. The event is still passed to super, so the tapped view also receives it.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val focusedView = currentFocus
        if (focusedView is SearchView || focusedView is EditText) {
            if (binding.searchBar.isTouchOutside(event)) {
                hideKeyboard()
                currentFocus?.clearFocus()
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * The when has no else branch, so every new SearchTransactionRow subtype needs a mapping here.
     */
    private fun SearchTransactionRow.toUiModel(): AdapterItem<out Any> = when (this) {
        is SearchTransactionRow.TransactionItemUIModel -> TransactionItem(transaction, presenter::onTransactionClicked)
        is SearchTransactionRow.LoaderUIModel -> LoaderItem(this)
        is SearchTransactionRow.HeaderUIModel -> HeaderItem(label)
        is SearchTransactionRow.LayoutUIModel -> LayoutItem(layoutRes)
        is SearchTransactionRow.SuggestionUIModel -> SuggestionItem(this, presenter::onSuggestionClicked)
    }

    private fun setupRecycler() {
        with(binding.searchResults) {
            setHasFixedSize(false)
            adapter = resultsAdapter
            addItemDecoration(AdapterItemDecoration(resultsAdapter))
        }
    }

    private fun setupSearchView() {
        binding.searchView.requestFocus()
        // One object serves both the androidx and the platform listener interfaces. Returning true
        // marks each event as handled here.
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener, android.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // A null query is sent as an empty string, so the presenter never receives null.
                presenter.onQueryTextChange(newText.orEmpty())
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting only hides the keyboard. Searching is driven by text changes alone.
                this@SearchTransactionActivity.hideKeyboard()
                return true
            }
        })
    }
}
