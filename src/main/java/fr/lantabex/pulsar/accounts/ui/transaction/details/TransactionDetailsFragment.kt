/*
 * Shows one transaction and relays the user's actions to the injected presenter: onViewCreated
 * wires the clicks and calls presenter.initView, and the presenter answers through the View
 * callbacks below. showTransactionItems rebuilds the row container from TransactionDetailRow
 * values, mapping each kind to a TextView, a CheckBox or a divider, with clicks sent back to the
 * presenter. The transaction's source is known only once showHeader has run, and is then put on
 * the recategorisation intent. Views are looked up on each access through requireView, so these
 * callbacks must arrive only while the view exists.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.details

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.ui.controller.AccountIntentHelper
import fr.lantabex.pulsar.accounts.ui.mapper.toDetailHeader
import fr.lantabex.pulsar.accounts.ui.product.globaloperation.GlobalCardPaymentInput
import fr.lantabex.pulsar.accounts.ui.transaction.categorization.CategorizationActivity
import fr.lantabex.pulsar.accounts.ui.transaction.model.transaction.TransactionDetailHeaderUIModel
import fr.lantabex.pulsar.accounts.ui.transaction.wronglabel.WrongLabelActivity
import fr.lantabex.pulsar.sdk.platform.maps.MapLocation
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewNavigator
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdk.utils.extension.android.openFile
import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.ColorFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.colorResourceFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import org.koin.android.ext.android.inject
import java.io.File

/**
 * One transaction of the detail screen, through its presenter: a page of its pager shows the
 * header (label, amount, date); the bottom sheet's copy ([KEY_DETAILED]) adds the category, which
 * opens the recategorisation, the wrong-label report and the detail's sections.
 */
class TransactionDetailsFragment :
    MvpFragment<TransactionDetailsContract.View, TransactionDetailsContract.Presenter>(R.layout.transaction_details_fragment),
    TransactionDetailsContract.View {

    /**
     * Resolved from Koin on first access, not at construction.
     */
    override val presenter: TransactionDetailsContract.Presenter by inject()

    /**
     * Both getters read the arguments on each access; these are set only by newInstance, and
     * requireArguments throws without them.
     */
    private val transactionId get() = requireArguments().getInt(KEY_TRANSACTION_ID)
    private val isDetailed get() = requireArguments().getBoolean(KEY_DETAILED)
    /**
     * Null until showHeader runs, so a tap on the category before that puts a null source on the
     * recategorisation intent.
     */
    private var source: TransactionsSource? = null

    private val rows get() = requireView().findViewById<LinearLayout>(R.id.transactionDetailRows)
    private val categoryEntry get() = requireView().findViewById<TextView>(R.id.transactionCategory)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the bottom sheet's copy shows the entries; a pager page hides them.
        view.findViewById<View>(R.id.transactionDetailEntries).visibility = if (isDetailed) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.transactionWrongLabel).setOnClickListener {
            startActivity(Intent(requireContext(), WrongLabelActivity::class.java)
                .putExtra(AccountIntentHelper.EXTRA_TRANSACTION_ID, transactionId))
        }
        // Placeholder text until showCategory replaces it.
        categoryEntry.setText(R.string.accounts_transaction_detail_categorize)
        // The recategorisation answers RESULT_OK to the screen, which then reloads its pages.
        categoryEntry.setOnClickListener {
            // Started on the activity rather than the fragment, so the result and
            // REQUEST_CATEGORIZATION reach the activity's onActivityResult, not this fragment.
            requireActivity().startActivityForResult(
                Intent(requireContext(), CategorizationActivity::class.java)
                    .putExtra(AccountIntentHelper.EXTRA_TRANSACTION_ID, transactionId)
                    .putExtra(AccountIntentHelper.EXTRA_TRANSACTIONS_SOURCE, source),
                REQUEST_CATEGORIZATION
            )
        }
        // Called once every listener is set, so any callback from the presenter finds the view
        // fully wired.
        presenter.initView(transactionId, true)
    }

    override fun showHeader(header: TransactionDetailHeader) {
        // Kept before rendering so that the category tap can send it.
        source = header.transaction.source
        // The mapped header's amount colour is a colour resource, resolved with ContextCompat in
        // the private overload; when it is null the amount keeps its layout colour.
        showHeader(header.transaction.toDetailHeader(colorResourceFactory(R.color.account_positive_balance), header.amount))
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

    override fun showCategory(category: TransactionCategory) {
        categoryEntry.text = category.name.interpret(requireContext())
        // The icon goes on the start side, and the zeros leave the other sides empty.
        categoryEntry.setCompoundDrawablesRelativeWithIntrinsicBounds(category.icon, 0, 0, 0)
    }

    override fun showDominantColor(dominantColor: ColorFactory) =
        categoryEntry.setTextColor(dominantColor.toColor(requireContext()))

    /**
     * The chosen category goes straight back to the presenter for this fragment's transaction.
     */
    override fun showCategoryChanged(categoryId: Int) = presenter.updateCategory(transactionId, categoryId, true)

    override fun showTransactionItems(items: List<*>) {
        // Clearing first makes each call replace the rows rather than add to them; entries that
        // are not TransactionDetailRow are skipped.
        rows.removeAllViews()
        items.filterIsInstance<TransactionDetailRow>().forEach { showRow(it) }
    }

    private fun showRow(row: TransactionDetailRow) {
        // A Row joins its label and value with " : " and drops empty parts: label "Amount" with
        // value "-12.50" shows "Amount : -12.50", and with value "" only "Amount".
        when (row) {
            is TransactionDetailRow.Section -> addText(getString(row.title)).setTypeface(null, Typeface.BOLD)
            is TransactionDetailRow.Row -> addText(listOf(getString(row.label), row.value).filter { it.isNotEmpty() }.joinToString(" : "))
            is TransactionDetailRow.Info -> addText(row.label.interpret(requireContext()))
                .setTextColor(ContextCompat.getColor(requireContext(), row.color))
            is TransactionDetailRow.Tag -> addText(row.text.interpret(requireContext()))
                .setCompoundDrawablesRelativeWithIntrinsicBounds(row.icon, 0, 0, 0)
            is TransactionDetailRow.CardRemittance ->
                addText(getString(R.string.accounts_transaction_detail_operation_count, row.input.operationCount))
            TransactionDetailRow.PendingBanner -> addText(getString(R.string.accounts_transaction_detail_pending))
            is TransactionDetailRow.ConsentMessage -> row.text?.let { addText(getString(it)) }
            is TransactionDetailRow.FlagToggle -> rows.addView(CheckBox(requireContext()).apply {
                setText(R.string.accounts_transaction_detail_flag)
                isChecked = row.isFlagged
                // Set after isChecked, so the starting state does not call updateFlag; each later
                // toggle sends the new state.
                setOnCheckedChangeListener { _, checked -> presenter.updateFlag(transactionId, checked) }
            })
            // The file comes back through showReceipt.
            TransactionDetailRow.DownloadButton -> addText(getString(R.string.accounts_transaction_detail_download))
                .setOnClickListener { presenter.loadDetails(transactionId) }
            // Each month is offered; tapping one moves the transaction by its distance from the current one.
            is TransactionDetailRow.MonthSelector -> row.months.forEachIndexed { index, month ->
                addText(month).apply {
                    if (index == row.currentIndex) setTypeface(null, Typeface.BOLD)
                    // With currentIndex 2, tapping index 0 sends -2, index 3 sends +1, and the
                    // bold current month sends 0.
                    setOnClickListener { presenter.shiftTransaction(transactionId, index - row.currentIndex) }
                }
            }
            is TransactionDetailRow.VatTotal -> addText("${getString(row.label)} : ${row.amount}")
            is TransactionDetailRow.VatRate -> addText("${row.label.interpret(requireContext())} : ${row.amount}")
            // A full-width line one pixel high, since LayoutParams sizes are in pixels.
            TransactionDetailRow.VatFooter -> rows.addView(View(requireContext()), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1))
            is TransactionDetailRow.Action -> addText(row.label.interpret(requireContext())).apply {
                setCompoundDrawablesRelativeWithIntrinsicBounds(row.icon, 0, 0, 0)
                setOnClickListener { row.onClick() }
            }
            is TransactionDetailRow.GlobalOperation ->
                addText(getString(R.string.accounts_transaction_detail_operation_count, row.operationCount))
                    .setOnClickListener { row.onClick() }
        }
    }

    /**
     * Adds the TextView to the container and returns it so the caller can style it; rows appear in
     * call order.
     */
    private fun addText(text: String) = TextView(requireContext()).apply {
        this.text = text
        rows.addView(this)
    }

    override fun showMerchantInfo(name: String, address: String, color: ColorFactory?, shouldShowHideButton: Boolean, latLng: MapLocation?) {
        requireView().findViewById<TextView>(R.id.transactionMerchant).apply {
            visibility = View.VISIBLE
            // Blank parts are dropped: name "Cafe" with a blank address shows just "Cafe".
            text = listOf(name, address).filter { it.isNotBlank() }.joinToString("\n")
            color?.let { setTextColor(it.toColor(requireContext())) }
        }
        // The coordinates are appended after the name and address, through showMapLocation.
        latLng?.let { showMapLocation(it) }
    }

    /** The phone's maps are not part of the app: the place is given by its coordinates. */
    override fun showMapLocation(latLng: MapLocation) {
        // Appends, so each call adds one more line to the merchant text.
        requireView().findViewById<TextView>(R.id.transactionMerchant).append("\n${latLng.latitude}, ${latLng.longitude}")
    }

    override fun showContent() {
        // Only the container's visibility changes; its rows come from showTransactionItems.
        rows.visibility = View.VISIBLE
    }

    override fun showLoading() = setProgressShown(true)
    override fun hideLoading() = setProgressShown(false)
    override fun showProgress() = setProgressShown(true)
    override fun hideProgress() = setProgressShown(false)

    private fun setProgressShown(isShown: Boolean) {
        // All four loading callbacks share this one view, so any hide call hides what any show
        // call showed.
        requireView().findViewById<View>(R.id.transactionProgress).visibility = if (isShown) View.VISIBLE else View.GONE
    }

    override fun showEmptyState() {
        // A later showHeader writes over this text.
        requireView().findViewById<TextView>(R.id.transactionLabel).setText(R.string.accounts_transaction_detail_unavailable)
    }

    /** The empty state is the label's text, which the header replaces. */
    override fun hideEmptyState() = Unit

    override fun showNoData() = showErrorMessage(R.string.accounts_transaction_detail_unavailable)

    /** The build has no screen of a global card payment. */
    override fun navigateToCardPayment(input: GlobalCardPaymentInput) = showNoData()

    override fun showReceipt(file: File?) {
        // A null file does nothing; otherwise the file is opened as a PDF.
        file?.let { requireContext().openFile(it, "application/pdf") }
    }

    override fun onMonthShifted(errorMessage: Int?) {
        // Null means the shift went through, and nothing is shown.
        errorMessage?.let { showErrorMessage(it) }
    }

    override fun showError(throwable: Throwable) {
        // Only the bottom sheet's copy uses the inherited error display; a pager page writes the
        // unavailable message into its label.
        if (isDetailed) showError(throwable, null, null, null, null)
        else requireView().findViewById<TextView>(R.id.transactionLabel).setText(R.string.accounts_transaction_detail_unavailable)
    }

    /**
     * A long toast of the string resource.
     */
    override fun showErrorMessage(message: Int) = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()

    override fun showCategorizationError() = showErrorMessage(R.string.accounts_transaction_detail_categorization_error)

    /**
     * The title is resolved to text before the web view opens.
     */
    override fun openWebView(url: String, webViewType: WebViewType, title: StringFactory) =
        WebViewNavigator().openWebView(requireActivity(), WebViewConfig(url, title.interpret(requireContext()), webViewType))

    override fun openWebViewWithTitle(url: String, webViewType: WebViewType, title: StringFactory) =
        openWebView(url, webViewType, title)

    companion object {
        private const val KEY_TRANSACTION_ID = "KEY_TRANSACTION_ID"
        private const val KEY_DETAILED = "KEY_DETAILED"
        /** The request code that [TransactionDetailsActivity.onActivityResult] reloads on. */
        const val REQUEST_CATEGORIZATION = 100

        // isDetailed defaults to false, the pager page's case.
        fun newInstance(transactionId: Int, isDetailed: Boolean = false) = TransactionDetailsFragment().apply {
            arguments = bundleOf(KEY_TRANSACTION_ID to transactionId, KEY_DETAILED to isDetailed)
        }
    }
}
