/*
 * Drives a direct debit search screen. Each change to the query text is normalized and sent to the
 * view model. The activity renders the view model's states either as a list of adapter items or as
 * a no-result view, and opens the detail screen on an OpenDetail effect. The filter button
 * launches the filter screen for a result, and any return from it makes the view model refresh its
 * display. Touches over the container take focus away from the text fields so the keyboard closes.
 */
package fr.lantabex.pulsar.directdebit.ui.search

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import fr.lantabex.pulsar.directdebit.ui.detail.DirectDebitDetailActivity
import fr.lantabex.pulsar.directdebit.ui.filter.DirectDebitFilterActivity
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.android.isTouchOutside
import fr.lantabex.pulsar.sdk.utils.extension.android.launchActivityForResult
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.normalize
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivityDirectDebitSearchBinding
import unnamed.DirectDebitFeature
import unnamed.DirectDebitListItem
import unnamed.DirectDebitSearchEffect
import unnamed.DirectDebitSearchState
import unnamed.FilterHeaderItem
import unnamed.FooterItem
import unnamed.ListItemAdapter
import unnamed.SectionItem
import unnamed.SpacerItem
import unnamed.SummaryItem
import unnamed.TitleItem
import unnamed.TransactionItem
import fr.lantabex.pulsar.ui.recyclerview.setupList
import unnamed.toggleValue

class DirectDebitSearchActivity : MviActivity() {

    private val viewModel by viewModel<DirectDebitSearchViewModel>()

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityDirectDebitSearchBinding.inflate(layoutInflater) }

    /**
     * The callback ignores the result code and data, so even a cancelled filter screen triggers
     * updateDisplay.
     */
    private val filterResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { viewModel.updateDisplay() }

    private fun showNoResults() = with(binding) {
        directDebitList.isVisible = false
        directDebitNoResult.root.isVisible = true
    }

    /**
     * Maps each list item variant to its adapter item, one for one. Transaction rows forward
     * clicks to the view model, and the filter header receives the current value of the filter
     * feature toggle.
     */
    private fun showResults(items: List<DirectDebitListItem>, badgeVisible: Boolean) = with(binding) {
        directDebitList.isVisible = true
        directDebitNoResult.root.isVisible = false

        val models = items.map { item ->
            when (item) {
                is DirectDebitListItem.Title -> TitleItem(item)
                is DirectDebitListItem.Section -> SectionItem(item)
                is DirectDebitListItem.Summary -> SummaryItem(item)
                is DirectDebitListItem.Transaction -> TransactionItem(item, viewModel::onTransactionClicked)
                is DirectDebitListItem.Footer -> FooterItem(item)
                is DirectDebitListItem.FilterHeader -> FilterHeaderItem(item, featureToggles().toggleValue(DirectDebitFeature.DIRECT_DEBIT_FILTER_ENABLED))
                is DirectDebitListItem.Spacer -> SpacerItem(item)
            }
        }
        // A new adapter is built on every Content state instead of updating the existing one, so
        // the whole list is rebound each time.
        directDebitList.adapter = ListItemAdapter(models)
        // Removing the item animator disables change animations when the list is rebuilt.
        directDebitList.itemAnimator = null
        directDebitList.setupList()

        badge.isVisible = badgeVisible
    }

    private fun setupSearchView() = with(binding) {
        searchView.requestFocus()

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting only hides the keyboard, because the view model already got the query on
            // each keystroke. Returning true marks the event as handled.
            override fun onQueryTextSubmit(query: String?) = true.also { hideKeyboard() }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text becomes an empty string, so clearing the field sends "" rather than
                // skipping the update.
                viewModel.updateQuery(newText?.normalize().orEmpty())
                return true
            }
        })
    }

    private fun setupFilterButton() {
        binding.filterButton.setOnClickListener {
            Intent(this, DirectDebitFilterActivity::class.java).also {
                launchActivityForResult(it, filterResultLauncher)
            }
        }
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)

        setupSearchView()
        setupFilterButton()

        observeState(viewModel) { state ->
            when (state) {
                is DirectDebitSearchState.Content -> showResults(state.items, state.badgeVisible)
                is DirectDebitSearchState.NoResult -> showNoResults()
            }
        }

        observeEffect(viewModel) { effect ->
            when (effect) {
                is DirectDebitSearchEffect.OpenDetail -> startActivity(Intent(this, DirectDebitDetailActivity::class.java), null)
            }
        }

        // load is called only after the state and effect observers are registered.
        viewModel.load()
    }

    // Hides the keyboard and clears focus on touches over the container while a text field is focused.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // isTouchOutside is negated, so this branch runs only for touches inside the container.
        if ((currentFocus is SearchView || currentFocus is EditText) && !binding.container.isTouchOutside(ev)) {
            hideKeyboard()
            currentFocus?.clearFocus()
        }
        // The event is always passed on, so the touched view still receives it after focus is
        // cleared.
        return super.dispatchTouchEvent(ev)
    }
}
