package fr.lantabex.pulsar.accounts.ui.transaction.details

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.model.Transaction
import fr.lantabex.pulsar.accounts.domain.usecase.TransactionDetailUseCase
import fr.lantabex.pulsar.accounts.ui.controller.AccountIntentHelper
import fr.lantabex.pulsar.accounts.ui.mapper.toDetailHeader
import fr.lantabex.pulsar.accounts.ui.transaction.categorization.CategorizationActivity
import fr.lantabex.pulsar.accounts.ui.transaction.model.transaction.TransactionDetailHeaderUIModel
import fr.lantabex.pulsar.accounts.ui.transaction.wronglabel.WrongLabelActivity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.colorResourceFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * One transaction of the detail screen: a page of its pager shows the header (label, amount,
 * date); the bottom sheet's copy ([KEY_DETAILED]) adds the category, which opens the
 * recategorisation, and the wrong-label report. The transaction is the one the lists loaded
 * ([TransactionDetailUseCase]); the rows of the full presenter wait (README).
 */
class TransactionDetailsFragment : Fragment() {

    private val transactionDetailUseCase: TransactionDetailUseCase by inject()
    private val scheduler: SchedulerProvider by inject()
    private var loading: Disposable? = null

    private val transactionId get() = requireArguments().getInt(KEY_TRANSACTION_ID)
    private val isDetailed get() = requireArguments().getBoolean(KEY_DETAILED)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.transaction_details_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.transactionDetailEntries).visibility = if (isDetailed) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.transactionWrongLabel).setOnClickListener {
            startActivity(Intent(requireContext(), WrongLabelActivity::class.java)
                .putExtra(AccountIntentHelper.EXTRA_TRANSACTION_ID, transactionId))
        }
        loading = transactionDetailUseCase.getTransactionDetail(transactionId)
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.ui())
            .subscribe({ showTransaction(it) }, { showHeaderError() })
    }

    override fun onDestroyView() {
        loading?.dispose()
        super.onDestroyView()
    }

    private fun showTransaction(transaction: Transaction) {
        val amount = transaction.amount ?: return showHeaderError()
        showHeader(transaction.toDetailHeader(colorResourceFactory(R.color.account_positive_balance), amount))
        requireView().findViewById<TextView>(R.id.transactionCategory).apply {
            text = transaction.category?.name ?: getString(R.string.accounts_transaction_detail_categorize)
            // The recategorisation answers RESULT_OK to the screen, which then reloads its pages.
            setOnClickListener {
                requireActivity().startActivityForResult(
                    Intent(requireContext(), CategorizationActivity::class.java)
                        .putExtra(AccountIntentHelper.EXTRA_TRANSACTION_ID, transactionId)
                        .putExtra(AccountIntentHelper.EXTRA_TRANSACTIONS_SOURCE, transaction.source),
                    REQUEST_CATEGORIZATION
                )
            }
        }
    }

    private fun showHeader(header: TransactionDetailHeaderUIModel) {
        val view = requireView()
        view.findViewById<TextView>(R.id.transactionLabel).text = header.name.interpret(requireContext())
        view.findViewById<TextView>(R.id.transactionAmount).apply {
            text = header.amount.message.interpret(requireContext())
            header.amount.color?.let { setTextColor(ContextCompat.getColor(requireContext(), it)) }
        }
        view.findViewById<TextView>(R.id.transactionDate).text = header.accountingDate.interpret(requireContext())
    }

    private fun showHeaderError() {
        requireView().findViewById<TextView>(R.id.transactionLabel).setText(R.string.accounts_transaction_detail_unavailable)
    }

    companion object {
        private const val KEY_TRANSACTION_ID = "KEY_TRANSACTION_ID"
        private const val KEY_DETAILED = "KEY_DETAILED"
        /** The request code that [TransactionDetailsActivity.onActivityResult] reloads on. */
        const val REQUEST_CATEGORIZATION = 100

        fun newInstance(transactionId: Int, isDetailed: Boolean = false) = TransactionDetailsFragment().apply {
            arguments = bundleOf(KEY_TRANSACTION_ID to transactionId, KEY_DETAILED to isDetailed)
        }
    }
}
