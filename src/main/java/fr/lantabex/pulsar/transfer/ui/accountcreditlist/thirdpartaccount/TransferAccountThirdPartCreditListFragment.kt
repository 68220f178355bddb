/*
 * Shows the credit accounts in a RecyclerView and routes user actions through the presenter. A
 * search query goes from setSearchQuery to presenter.filter, which calls back filterList to filter
 * the adapter. A tapped account goes to presenter.accountClicked, then onAccountSelected, then the
 * host activity. The accounts list is given to the adapter when the view is created, so
 * setAccounts changes that same list in place.
 */
package fr.lantabex.pulsar.transfer.ui.accountcreditlist.thirdpartaccount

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
import kotlinx.android.synthetic.main.transfer_credit_list_third_part_accounts_fragment.*
import org.koin.android.ext.android.inject

class TransferAccountThirdPartCreditListFragment :
        MvpFragment<TransferAccountThirdPartyCreditListContract.View, TransferAccountThirdPartyCreditListContract.Presenter>(),
        ListPageFragment, TransferAccountThirdPartyCreditListContract.View {

    override val layoutId: Int? = R.layout.transfer_credit_list_third_part_accounts_fragment
    override val titleId = R.string.transfer_thirdpart_credit_list_fragment_my_account_title

    /**
     * Casts the host activity on every access, so it throws if the fragment is detached or the
     * activity does not implement the callback.
     */
    private val callback: TransferAccountFragmentCallback get() = activity as TransferAccountFragmentCallback

    override val presenter: TransferAccountThirdPartyCreditListContract.Presenter by inject()

    private val asyncFilterFactory: AsyncFilterFactory by inject()

    private var adapter: CreditAccountListAdapter? = null

    /**
     * Keep this one instance: setAccounts clears and refills it instead of replacing it, so the
     * list given to the adapter in onViewCreated stays current.
     */
    private var accounts = arrayListOf<AccountCreditorListUIModel>()

    fun setAccounts(value: ArrayList<AccountCreditorListUIModel>) {
        accounts.clear()
        accounts.addAll(value)
        // A null query refilters with no search text. Before onViewCreated the adapter is null, so
        // the new data is only stored and is picked up when the adapter is built.
        adapter?.filterAccounts(null)
    }

    fun scrollToPosition(position: Int) {
        // Posting delays the scroll until the view's queued work, such as a pending layout, has
        // run.
        recyclerViewThirdPartAccountList.post { recyclerViewThirdPartAccountList.smoothScrollToPosition(position) }
    }

    override fun onAccountSelected(accountId: String) {
        callback.onAccountSelected(accountId)
    }

    /**
     * Goes through the presenter, which calls back filterList on this view.
     */
    override fun setSearchQuery(query: String?) {
        presenter.filter(query)
    }

    override fun filterList(query: String?) {
        adapter?.filterAccounts(query)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerViewThirdPartAccountList.setHasFixedSize(true)
        recyclerViewThirdPartAccountList.addItemDecoration(DefaultDividerItemDecoration(requireContext()))
        recyclerViewThirdPartAccountList.layoutManager = SmoothLayoutManager(requireContext())
        // Clicks go to presenter.accountClicked, and presenter.accountId gives the adapter the
        // debtor account of the transfer being created.
        adapter = CreditAccountListAdapter(accounts, presenter::accountClicked, asyncFilterFactory, presenter.accountId)
        recyclerViewThirdPartAccountList.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
