/*
 * A list page that shows the user's own accounts in a RecyclerView. Search text from the pager
 * goes to the presenter, which calls filterAccounts back on this view, and that call reaches the
 * adapter. Account clicks follow the same round trip: adapter, then presenter, then
 * openAccountDetails, then the hosting activity. The account data comes in through setAccounts,
 * which refills the list that was given to the adapter.
 */
package fr.lantabex.pulsar.transfer.ui.accountcreditlist.myaccount

import android.os.Bundle
import android.view.View

import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.accountcreditlist.AccountCreditorListUIModel
import fr.lantabex.pulsar.transfer.ui.accountcreditlist.CreditAccountListAdapter
import fr.lantabex.pulsar.transfer.ui.accountcreditlist.TransferAccountFragmentCallback
import fr.lantabex.pulsar.transfer.ui.controller.AsyncFilterFactory
import fr.lantabex.pulsar.transfer.ui.pager.ListPageFragment
import fr.lantabex.pulsar.ui.recyclerview.DefaultDividerItemDecoration
import fr.lantabex.pulsar.ui.recyclerview.SmoothLayoutManager

import kotlinx.android.synthetic.main.transfer_credit_list_my_accounts_fragment.*

import org.koin.android.ext.android.inject

class TransferAccountMyCreditListFragment : MvpFragment<TransferAccountMyCreditListContract.View,
    TransferAccountMyCreditListContract.Presenter>(), ListPageFragment, TransferAccountMyCreditListContract.View {
    override val titleId = R.string.transfer_credit_list_fragment_my_account_title
    override val presenter: TransferAccountMyCreditListContract.Presenter by inject()
    private val asyncFilterFactory: AsyncFilterFactory by inject()

    override val layoutId: Int? = R.layout.transfer_credit_list_my_accounts_fragment

    /**
     * Stays null until onViewCreated runs, so filter and setAccounts calls made before then skip
     * the adapter step.
     */
    private var adapter: CreditAccountListAdapter? = null
    /**
     * This same list object is passed to the adapter, and setAccounts refills it in place instead
     * of replacing it.
     */
    private var accounts = ArrayList<AccountCreditorListUIModel>()

    // The hosting activity receives the selected account
    private val callback get() = activity as TransferAccountFragmentCallback

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(recyclerViewMyAccountList) {
            setHasFixedSize(true)
            addItemDecoration(DefaultDividerItemDecoration(requireContext()))
            layoutManager = SmoothLayoutManager(requireContext())
            // Clicks go to presenter.accountClicked, which comes back through openAccountDetails.
            adapter = CreditAccountListAdapter(
                accounts,
                presenter::accountClicked,
                asyncFilterFactory,
                presenter.accountLabel
            ).also {
                // The qualified this is needed because inside with(recyclerView) a bare adapter
                // would mean the RecyclerView's own property.
                this@TransferAccountMyCreditListFragment.adapter = it
            }
        }
    }

    fun scrollToPosition(position: Int) {
        // Posting the call puts the scroll off until the view has handled its pending layout work.
        recyclerViewMyAccountList.post { recyclerViewMyAccountList.smoothScrollToPosition(position) }
    }

    fun setAccounts(value: java.util.ArrayList<AccountCreditorListUIModel>) {
        accounts.clear()
        accounts.addAll(value)
        // After the list is refilled, the adapter is asked to filter with null text.
        adapter?.filterAccounts(null)
    }

    override fun openAccountDetails(accountId: String) {
        // The callback casts the activity on each access, so this throws if the activity does not
        // implement TransferAccountFragmentCallback.
        callback.onAccountSelected(accountId)
    }

    override fun setSearchQuery(query: String?) {
        // The query goes through the presenter, which hands it back to filterAccounts below.
        presenter.filterAccounts(query)
    }

    override fun filterAccounts(filterText: String?) {
        adapter?.filterAccounts(filterText)
    }
}
