/*
 * Shows a paged transaction history for one source in a RecyclerView and turns the presenter's
 * view callbacks into list updates, dialogs, navigation and an error screen. The presenter is
 * injected with the source parcel from the fragment arguments, so the fragment must be built
 * through newInstance. Each batch of presenter rows is mapped one-to-one to item adapters and
 * passed to a single shared adapter, and scroll-driven page requests go back to
 * presenter.loadPage. The current item decoration is kept in a field so setRefreshing can swap a
 * plain decorator for a sticky-header one.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.list.history

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.domain.model.toStringFactory
import fr.lantabex.pulsar.accounts.ui.common.adapter.AugmentedGenericAdapter
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.DateHeaderAdapter
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.IncurHeaderAdapter
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.PaginationLoaderAdapter
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.SearchAdapter
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.TransactionAdapter
import fr.lantabex.pulsar.accounts.ui.controller.AccountNavigationHelper
import fr.lantabex.pulsar.accounts.ui.transaction.model.list.TransactionListRow
import fr.lantabex.pulsar.accounts.ui.unavailable.UnavailableFragment
import fr.lantabex.pulsar.accounts.utils.StickyHeaderRecyclerViewDecorator
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment
import fr.lantabex.pulsar.sdk.utils.extension.android.setDrawables
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import kotlinx.android.synthetic.main.transaction_list_history_fragment.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class TransactionListHistoryFragment : MvpFragment<TransactionListHistoryContract.View, TransactionListHistoryContract.Presenter>(), TransactionListHistoryContract.View {

    companion object {
        private const val KEY_TRANSACTION_SOURCE = "KEY_TRANSACTION_SOURCE"

        /**
         * A null source is stored as is, so the later getParcelable returns null and resolving the
         * presenter throws "Empty parcel".
         */
        fun newInstance(source: TransactionsSource?): TransactionListHistoryFragment = TransactionListHistoryFragment().apply {
            arguments = bundleOf(KEY_TRANSACTION_SOURCE to source)
        }
    }

    override val layoutId = R.layout.transaction_list_history_fragment
    /**
     * The injection is lazy, so the arguments are read on first access to presenter, not when the
     * fragment is constructed.
     */
    override val presenter: TransactionListHistoryContract.Presenter by inject {
        parametersOf(arguments?.getParcelable<Parcelable>(KEY_TRANSACTION_SOURCE)
                ?: throw IllegalStateException("Empty parcel"))
    }
    private val transactionsAdapter by lazy {
        // The two layout ids are passed as the header layouts, and hasMoreItems is called only
        // once, when this adapter is first used.
        AugmentedGenericAdapter<Any>(listOf(R.layout.transaction_list_incur_header, R.layout.transaction_list_date_header), presenter.hasMoreItems())
    }

    /**
     * Kept as a var so the exact instance that was added can later be removed.
     */
    private var itemDecoration: RecyclerView.ItemDecoration = TransactionListItemDecorator()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        transactionListHistoryRecyclerView.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(false)
            adapter = transactionsAdapter
            addItemDecoration(itemDecoration)
            // Each next-page request from the list goes to the presenter, which answers through
            // showRows.
            onLoadNextPage = { presenter.loadPage() }
        }
    }

    /**
     * Because this when is an expression with no else branch, each new TransactionListRow subtype
     * needs a branch here before the code compiles.
     */
    private fun getAdapter(row: TransactionListRow): ItemAdapter<out Any> {
        return when (row) {
            is TransactionListRow.Loader -> PaginationLoaderAdapter(row)
            is TransactionListRow.SearchUIModel -> SearchAdapter(row, presenter::refresh)
            is TransactionListRow.DateHeaderUIModel -> DateHeaderAdapter(row)
            is TransactionListRow.TransactionWrapperUIModel -> TransactionAdapter(row.transactionUIModel, presenter::onTransactionSelected)
            is TransactionListRow.IncurHeaderUIModel -> IncurHeaderAdapter(row)
        }
    }

    override fun showRows(transactions: List<TransactionListRow>, animate: Boolean) {
        // Every call rebuilds adapters for the full row list, not just for the new rows.
        val items = transactions.map { getAdapter(it) }
        transactionsAdapter.updateItems(items)
        // The layout animation is passed as the callback, so it starts only after the shimmer has
        // stopped.
        if (animate) shimmeringLayout.stopShimmering { applyLayoutAnimation() }
    }

    override fun showRowDetails(row: TransactionListRow?) {
        shimmeringLayout.hideShimmer()
        // A null row only hides the shimmer, while a non-null row is passed to the adapter as a
        // one-item list.
        row?.let { transactionsAdapter.updateItems(listOf(getAdapter(it))) }
    }

    override fun updateSelectedRows(position: Int, ids: List<Int>) {
        AccountNavigationHelper.navigateToTransactionDetail(compatActivity, position, ids)
    }

    override fun showSource(transactionsSource: TransactionsSource) {
        AccountNavigationHelper.navigateToTransactionList(compatActivity, transactionsSource)
    }

    override fun hideSource(source: TransactionsSource) {
        // The analytics tag is sent before navigating, with the type taken from the source's
        // interpreted string and a fixed label.
        tagManager.sendTag(TagType.PULSAR_ACCOUNT_PAGELOAD_OPERATION_DETAIL_RECHERCHE, "type" to source.toStringFactory().interpret(requireContext()), "libelle" to "single compte")
        AccountNavigationHelper.navigateToSearch(compatActivity, source.displayName, source.toStringFactory().interpret(requireContext()))
    }

    private fun applyLayoutAnimation() {
        transactionListHistoryRecyclerView.layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.account_list_layout_animation)
        // The animation loaded above runs on the list's next layout pass.
        transactionListHistoryRecyclerView.scheduleLayoutAnimation()
    }

    override fun showEmpty() {
        AlertDialog.Builder(compatActivity).run {
            setMessage(R.string.account_pulsar_feature_unavailable)
            // The listener is empty, so the button has no effect beyond the dialog's default
            // dismissal.
            setPositiveButton(R.string.close) { _, _ -> }
            create().show()
        }
    }

    override fun showErrorMessage() {
        // Unlike hideLoading, this shows the in-place no-history view and adds no fragment.
        shimmeringLayout.stopShimmering()

        transactionListHistoryRecyclerView.visibility = View.GONE

        transactionListNoHistory.setDrawables(bottom = R.drawable.ic_no_transaction)
        transactionListNoHistory.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        shimmeringLayout.stopShimmering()

        transactionListHistoryRecyclerView.visibility = View.GONE

        // The unavailable screen is placed in errorContainer, and its title and message are
        // resolved through the activity.
        replaceFragment(
                R.id.errorContainer,
                UnavailableFragment.newInstance(
                        compatActivity.getString(R.string.synthesis_unavailable_title),
                        compatActivity.getString(R.string.synthesis_unavailable_message)
                )
        )
    }

    override fun setRefreshing(sticky: Boolean) {
        // Removing the old decoration first keeps exactly one decoration on the list, so repeated
        // calls don't stack their offsets.
        transactionListHistoryRecyclerView.removeItemDecoration(itemDecoration)

        if (sticky) {
            // The sticky decorator is given the same adapter so it can find header rows in the
            // current items.
            itemDecoration = StickyHeaderRecyclerViewDecorator(transactionsAdapter)
            transactionListHistoryRecyclerView.addItemDecoration(itemDecoration)
        } else {
            itemDecoration = TransactionListItemDecorator()
            transactionListHistoryRecyclerView.addItemDecoration(itemDecoration)
        }
    }
}
