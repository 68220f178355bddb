/*
 * Shows the account list in a RecyclerView. Each row is wrapped in an item adapter chosen by its
 * type, and clicks go either to the presenter or to local navigation helpers. The presenter comes
 * lazily from Koin. It is asked to load when the view is created and again with refresh on every
 * resume. Rows delivered with a summary also update the account count, send a synthesis page-load
 * event and replay the layout animation.
 */
package fr.lantabex.pulsar.accounts.ui.account.fragment

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.ui.account.model.AccountListRow
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.AccountAdapter
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.AccountSectionAdapter
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.AggregationEntryPointAdapter
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.CardAdapter
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.DateMessageAdapter
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.SearchAdapter
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.WarningMessageAdapter
import fr.lantabex.pulsar.accounts.ui.controller.AccountNavigationHelper
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import kotlinx.android.synthetic.main.account_list_recycler.*
import org.koin.android.ext.android.getKoin

internal class AccountListFragment : MvpFragment<AccountListFragmentContract.View,
        AccountListFragmentContract.Presenter>(), AccountListFragmentContract.View {

    companion object {
        fun newInstance() = AccountListFragment()
    }

    /**
     * Lazy, so the Koin lookup happens on first access rather than at construction.
     */
    override val presenter: AccountListFragmentContract.Presenter by lazy {
        getKoin().get<AccountListFragmentContract.Presenter>()
    }

    override val layoutId: Int? = R.layout.account_list_recycler

    /**
     * Only showAccountRowsWithSummary sets this. It stays 0 until that runs, and showAccountRows
     * leaves it unchanged.
     */
    private var accountCount = 0

    private val adapter = GenericRecyclerViewAdapter<AccountListRow>()

    private fun openAggregation() {
        AccountNavigationHelper.openAggregation(requireContext())
    }

    private fun openSearch() {
        analytics.track(
            TagType.PULSAR_ACCOUNT_PAGELOAD_MES_COMPTES_RECHERCHE,
            "libelle" to "multi compte"
        )

        AccountNavigationHelper.openSearch(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(accountListRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(false)
            addItemDecoration(AccountListItemDecorator())
            // The label is needed because inside with, a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@AccountListFragment.adapter
        }

        presenter.loadView()
    }

    override fun showUnavailableDialog() {
        val alertDialogBuilder = AlertDialog.Builder(requireContext()).apply {
            setMessage(R.string.account_pulsar_feature_unavailable)
            // The listener is empty; the button exists only to dismiss the dialog.
            setPositiveButton(R.string.close) { _, _ -> }
        }
        alertDialogBuilder.create().show()
    }

    private fun playLayoutAnimation() {
        accountListRecyclerView.apply {
            // The animation is assigned first and then scheduled, so it plays on the next layout
            // pass over the new items.
            layoutAnimation =
                    AnimationUtils.loadLayoutAnimation(this@AccountListFragment.context, R.anim.account_list_layout_animation)
            scheduleLayoutAnimation()
        }
    }

    override fun showAccountRows(data: List<AccountListRow>) {
        adapter.items = data.map { createAdapter(it) }
    }

    override fun showAccountRowsWithSummary(data: List<AccountListRow>) {
        adapter.items = data.map { createAdapter(it) }
        // Only account rows are counted. For example, rows [Section, Account, Account, Card] give
        // 2.
        accountCount = data.count { it is AccountListRow.AccountUIModel }
        trackSyntheseView()
        playLayoutAnimation()
    }

    override fun onResume() {
        super.onResume()
        // onResume also follows onViewCreated, so on first display loadView runs twice: once plain
        // and once with refresh set to true.
        presenter.loadView(true)
        // This reports whatever accountCount currently holds, and only when the presenter allows
        // it.
        if (presenter.isSyntheseTrackingEnabled) {
            trackSyntheseView()
        }
    }

    private fun trackSyntheseView() {
        analytics.track(
            TagType.PULSAR_ACCOUNT_PAGELOAD_SYNTHESE,
            "nombreComptes" to accountCount.toString()
        )
    }

    /**
     * This when is used as an expression with no else branch, so it must cover every
     * AccountListRow subtype; adding a subtype requires a branch here.
     */
    private fun createAdapter(row: AccountListRow): ItemAdapter<out AccountListRow> = when (row) {
        is AccountListRow.SectionUIModel -> AccountSectionAdapter(row)
        is AccountListRow.AccountUIModel -> AccountAdapter(row, presenter::onAccountClicked)
        is AccountListRow.CardUIModel -> CardAdapter(row, presenter::onCardClicked)
        is AccountListRow.WarningMessageUIModel -> WarningMessageAdapter(row, presenter::onWarningCloseClicked)
        is AccountListRow.AggregationEntryPointUIModel -> AggregationEntryPointAdapter(row, ::openAggregation)
        is AccountListRow.SearchUIModel -> SearchAdapter(row, ::openSearch)
        is AccountListRow.DateMessageUIModel -> DateMessageAdapter(model = row)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun openTransactions(source: TransactionsSource) {
        AccountNavigationHelper.openTransactions(
            requireContext(),
            source,
            accountListRecyclerView.findViewWithTag<android.view.View>(source.displayName)
        )
    }
}
