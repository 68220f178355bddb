/*
 * Hosts the action list in a RecyclerView and implements the view side of the contract. The
 * transactions source travels in the fragment arguments set by newInstance and is passed to the
 * injected presenter on every resume. The presenter answers through displayActions, which forwards
 * rows to the adapter, through showUnavailableDialog, or through showTransferScreen, which records
 * an analytics tag before navigating.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.list.actions

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.ui.transaction.model.transaction.ActionRow
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.controller.navigation.navigateToTransfer
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import org.koin.android.ext.android.inject

class TransactionListActionsFragment :
    MvpFragment<TransactionListActionsContract.View, TransactionListActionsContract.Presenter>(),
    TransactionListActionsContract.View {

    override val layoutId: Int? = R.layout.transaction_list_actions_fragment

    override val presenter: TransactionListActionsContract.Presenter by inject()

    private val adapter = TransactionListActionsAdapter(tagManager)

    /**
     * Read from the arguments on every access; missing arguments or a null source make it throw,
     * which first happens when onResume loads actions.
     */
    private val transactionSource: TransactionsSource
        get() = arguments?.getParcelable<TransactionsSource>(KEY_TRANSACTION_SOURCE)
            ?: throw IllegalStateException("Empty parcel")

    companion object {

        private const val KEY_TRANSACTION_SOURCE = "KEY_TRANSACTION_SOURCE"

        fun newInstance(transactionSource: TransactionsSource?) =
            TransactionListActionsFragment().apply {
                // A null source is stored as is and only fails later, when transactionSource is
                // read.
                arguments = bundleOf(KEY_TRANSACTION_SOURCE to transactionSource)
            }
    }

    override fun showUnavailableDialog() {
        AlertDialog.Builder(compatActivity).apply {
            setMessage(R.string.account_pulsar_feature_unavailable)
            // The empty handler leaves the button with the dialog's default behaviour of
            // dismissing on click.
            setPositiveButton(R.string.close) { _, _ -> }
        }.create().show()
    }

    override fun onResume() {
        super.onResume()
        // Loading on every resume rebuilds the rows, and the feature check they were built with,
        // each time the screen comes back, for example after returning from a transfer; the
        // adapter's diff keeps unchanged rows in place.
        presenter.loadActions(transactionSource)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.transactionListActionsRecyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.transactionListActionsRecyclerView).setHasFixedSize(
            false
        )
        requireView().findViewById<RecyclerView>(R.id.transactionListActionsRecyclerView).adapter =
            this.adapter
        userVisibleHint = false
    }

    override fun displayActions(actions: List<ActionRow>) {
        adapter.updateActions(actions)
    }

    override fun showTransferScreen(
        transferAccountId: String,
        isDebtor: Boolean,
        accountType: StringFactory,
        labelRes: Int
    ) {
        // The account type and label resource are resolved to strings with this fragment's context
        // before being sent as tag parameters.
        tagManager.tag(
            TagType.PULSAR_ACCOUNT_PAGELOAD_GERER_GERER,
            "type" to accountType.interpret(requireContext()),
            "libelle" to requireContext().getString(labelRes)
        )
        navigateToTransfer(compatActivity, transferAccountId, isDebtor)
    }
}
