/*
 * Shows the SMS withdrawal history as a vertical list and forwards user actions to an injected
 * presenter. Each new view clears the load flag in onCreateView, so the first onResume for that
 * view asks the presenter for the history. Later resumes on the same view do not reload. The
 * presenter answers through the View methods, which drive the loader, fill the list or reveal the
 * empty-state message, and open a detail through the host activity.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.main.fragment.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdkred.ui.MvpFragmentRed
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalHistoryFragmentBinding
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalDetail
import fr.lantabex.pulsar.smswithdrawal.ui.adapter.SmsWithdrawalHistoryAdapter
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openDetail
import fr.lantabex.pulsar.ui.recyclerview.addRecyclerViewVerticalDividerStandard
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import org.koin.android.ext.android.inject

class SmsWithdrawalHistoryFragment :
    MvpFragmentRed<SmsWithdrawalHistoryContract.View, SmsWithdrawalHistoryContract.Presenter>(),
    SmsWithdrawalHistoryContract.View {

    companion object {
        fun newInstance() = SmsWithdrawalHistoryFragment()
    }

    override val presenter: SmsWithdrawalHistoryContract.Presenter by inject()

    private val binding: SmsWithdrawalHistoryFragmentBinding by viewBinding(
        SmsWithdrawalHistoryFragmentBinding::bind
    )

    // Reset with each new view so the history is requested once per view creation
    private var loadRequested: Boolean = false

    /**
     * Does nothing when the fragment has no activity attached, because activity is then null.
     */
    override fun navigateToDetail(smsWithdrawalDetail: SmsWithdrawalDetail) {
        activity?.openDetail(smsWithdrawalDetail)
    }

    /**
     * Returns the same injected presenter each time; the fragment reaches presenter methods
     * through this call.
     */
    fun createPresenter(): SmsWithdrawalHistoryContract.Presenter = presenter

    override fun showLoader() {
        binding.loader.showLoading(getString(R.string.sms_withdrawal_history_loading))
    }

    override fun hideLoader() {
        binding.loader.hideLoading()
    }

    override fun showWithdrawals(withdrawalsList: List<SmsWithdrawalDetail>) {
        with(binding.recyclerView) {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(activity)
            isFocusable = false
            // Each row wraps one detail and a click callback that hands that same detail to the
            // presenter, which then calls navigateToDetail back on this fragment.
            adapter = GenericRecyclerViewAdapter(withdrawalsList.map { smsWithdrawalDetail ->
                SmsWithdrawalHistoryAdapter(smsWithdrawalDetail) {
                    createPresenter().onWithdrawalSelected(smsWithdrawalDetail)
                }
            })
            addRecyclerViewVerticalDividerStandard()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Cleared before inflation so that a recreated view triggers exactly one new load in
        // onResume.
        loadRequested = false
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.sms_withdrawal_history_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Skips the request when the fragment is paused and resumed while keeping the same view.
        if (!loadRequested) {
            loadRequested = true
            createPresenter().loadWithdrawalHistory()
        }
    }

    override fun showNoWithdrawals() {
        // Only makes the empty-state message visible; nothing in this class hides it again or
        // hides the list.
        binding.historyNoSmsWithdrawal.visibility = View.VISIBLE
    }
}
