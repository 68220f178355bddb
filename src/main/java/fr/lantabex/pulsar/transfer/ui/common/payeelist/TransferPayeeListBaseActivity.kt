/*
 * Shows a paginated, searchable list of payees and passes user actions to a presenter, which
 * answers through the View callbacks below. initUi sets up the layout, the search box and list
 * paging. The presenter's rows are turned into item adapters and submitted to the list later
 * through the list's message queue. Each launched screen reports back through its own result
 * launcher. An OK result that carries a payee reference stores that reference, reloads the list
 * from its first page, and scrolls to the payee once a later batch of rows contains it. A picked
 * image or PDF becomes a bitmap and is passed to an OCR recognizer, whose detector reports to the
 * presenter.
 */
package fr.lantabex.pulsar.transfer.ui.common.payeelist

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialog
import fr.lantabex.pulsar.comm.extension.android.showToast
import fr.lantabex.pulsar.comm.extension.android.toast
import fr.lantabex.pulsar.accounts.ui.common.adapter.item.PaginationLoaderAdapter
import fr.lantabex.pulsar.contactred.ui.msi.controller.MsiNavigationHelper
import fr.lantabex.pulsar.sdk.platform.OcrTextRecognizer
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.ui.pagination.PaginationRow
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferPayeeListBinding
import fr.lantabex.pulsar.transfer.databinding.TransferPayeeNewChoiceModalDialogBinding
import fr.lantabex.pulsar.transfer.ui.common.payeelist.adapters.PayeeListItemAdapter
import fr.lantabex.pulsar.transfer.ui.common.payeelist.adapters.TransferPayeeListRow
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transfer.ui.formatter.IbanOcrDetector
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import fr.lantabex.pulsar.transfer.ui.utils.bitmap.BitmapUtils
import fr.lantabex.pulsar.ui.adapters.EmptyListItemAdapter
import fr.lantabex.pulsar.ui.adapters.SearchNoResultItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.SmoothLayoutManager
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.loadPdfBitmap
import fr.lantabex.pulsar.ui.utils.linkScrollView
import fr.lantabex.pulsar.ui.utils.showModalDialog
import org.koin.android.ext.android.inject

/**
 * View of the list of displayed payees.
 */
abstract class TransferPayeeListBaseActivity : MvpActivity<TransferPayeeListBaseContract.View, TransferPayeeListBaseContract.Presenter>(),
TransferPayeeListBaseContract.View {

    /**
     * Reference of a payee that a returned screen created or updated. It stays set until a batch
     * of rows contains that payee, so the lookup repeats on each new page.
     */
    private var pendingPayeeReference: String? = null

    /**
     * Inflated on first access, which setContentView in initUi triggers. Mode NONE does no
     * locking, so this must only be read on the main thread.
     */
    protected val binding: TransferPayeeListBinding by lazy(LazyThreadSafetyMode.NONE) {
        TransferPayeeListBinding.inflate(layoutInflater)
    }

    /**
     * The one adapter behind the list. updateItems replaces its rows, addItems appends a loader
     * row and setItems resets it to a single loader.
     */
    private val adapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    private val ocrTextRecognizer: OcrTextRecognizer by inject()

    /**
     * All launchers are registered while fields are initialized, because registerForActivityResult
     * must run before the activity is started. The detail and update launchers both end in
     * handleUpdatePayeeData.
     */
    private val payeeDetailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPayeeDetailResult(it)
        }
    private val payeeUpdateLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPayeeUpdateResult(it)
        }
    private val accountPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPickerResult(it)
        }
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onFilePickResult(it)
        }
    /**
     * This launcher and navigationLauncher both end in handleNewPayeeData.
     */
    private val newPayeeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onNewPayeeResult(it)
        }
    private val navigationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onNavigationResult(it)
        }

    /**
     * Supplied by each subclass. It is used to open the new-payee screen after an OK result from
     * the IBAN scan screen.
     */
    abstract val navigationKey: NavigationKey

    override fun initUi(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        tagManager.trackPage("virements_application_Pageload_listebeneficiaires")
        setupToolbar(true)
        val intent = intent
        // The transfer data read from the launching intent goes to the presenter before the list
        // and search box are set up.
        presenter.onAddPayeeResult(TransferIntentHelper.getTransferData(intent))
        binding.newPayeeContainer.linkScrollView(binding.transferPayeeList)
        binding.addPayeeButton.setOnClickListener {
            onAddPayeeClicked(it)
        }

        with(binding.transferPayeeList) {
            adapter = this@TransferPayeeListBaseActivity.adapter
            // Paging asks the presenter for the next page, and its answer arrives in
            // showPaginationItems.
            onLoadNextPage = { presenter.loadNextPage() }
            layoutManager = SmoothLayoutManager(this@TransferPayeeListBaseActivity)
        }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView. Every change is forwarded,
            // including the empty string when the box is cleared.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                presenter.onSearchTextChanged(newText)
                return true
            }
        })
    }

    override fun showLoader(loaderMessage: Int) {
        // The list stays hidden until showPaginationItems makes it visible again.
        binding.transferPayeeList.setVisibility(View.GONE)
        binding.transferLoader.showLoading(loaderMessage)
    }

    override fun hideLoader() {
        // Only the search view is changed here. The global loader is hidden in
        // showPaginationItems.
        binding.searchView.setVisibility(View.VISIBLE)
    }

    override fun showPaginationItems(
        items: List<PaginationRow>,
        shouldHideGlobalLoader: Boolean
    ) {
        // When shouldHideGlobalLoader is true, the list appears only in the hideLoading callback.
        // Otherwise it appears at once.
        if (shouldHideGlobalLoader) {
            binding.transferLoader.hideLoading {
                binding.transferPayeeList.setVisibility(View.VISIBLE)
            }
        } else {
            binding.transferPayeeList.setVisibility(View.VISIBLE)
        }
        // Every row must be a TransferPayeeListRow, otherwise the cast throws.
        val itemsToDisplay = items.map { getAdapter(it as TransferPayeeListRow) }
        // Submission is posted, and the scroll that scrollToPendingPayee posts is queued after it.
        // The scroll therefore runs only once the new items are in the adapter.
        binding.transferPayeeList.post {
            submitItems(itemsToDisplay)
        }

        scrollToPendingPayee(itemsToDisplay)
    }

    fun getAdapter(payeeItems: TransferPayeeListRow): ItemAdapter<*> {
        // The when is exhaustive over the row types. Only payee rows get a click handler, and that
        // handler forwards to the presenter.
        return when (payeeItems) {
            is TransferPayeeListRow.Loader -> PaginationLoaderAdapter(payeeItems)
            is TransferPayeeListRow.EmptyList -> EmptyListItemAdapter(payeeItems)
            is TransferPayeeListRow.WrapperUIModel -> PayeeListItemAdapter(payeeItems, ::clickOnPayeeItem)
            is TransferPayeeListRow.EmptySearchList -> SearchNoResultItemAdapter(payeeItems)
        }
    }

    override fun showErrorRetry() {
        // Opens the IBAN scan screen. An OK result leads to handlePickerResult, which opens the
        // new-payee screen.
        NavigationHelper.navigateToIbanScan(this, accountPickerLauncher)
    }

    override fun clearSearchResults() {
        binding.searchView.setVisibility(View.GONE)
    }

    override fun showSearchResults() {
        // Replaces every row with a single loader row.
        adapter.setItems(listOf(getAdapter(TransferPayeeListRow.Loader)))
    }

    override fun clearSelection() {
    }

    override fun hideRefreshing() {
        // Posted, so the loader row is appended after any pending item submission.
        binding.transferPayeeList.post {
            addLoaderRow()
        }
    }

    override fun showAddPayeeEmptyState() {
        binding.newPayeeContainer.setVisibility(View.VISIBLE)
    }

    private fun addLoaderRow() {
        adapter.addItems(listOf(getAdapter(TransferPayeeListRow.Loader)))
    }

    override fun navigateToPayeeDetails(reference: String, navigationKey: NavigationKey) {
        // The reference goes under "PAYEE_REFERENCE". The result comes back through
        // payeeDetailLauncher and may set a payee to scroll to.
        navigationRouter.navigateForResult(
            this,
            navigationKey,
            payeeDetailLauncher,
            NavigationParameters(
                bundle = bundleOf(
                    "PAYEE_REFERENCE" to reference
                )
            )
        )
    }

    override fun navigateToAddPayee(navigationKey: NavigationKey) {
        NavigationHelper.navigateToAddPayee(this, navigationLauncher, navigationKey)
    }

    override fun navigateToPayeeSearch(navigationKey: NavigationKey) {
        NavigationHelper.navigateToNewPayee(this, newPayeeLauncher, navigationKey)
    }

    override fun openFilePicker() {
        // Only notifies the presenter. The picker itself is launched in openScanIban, whose result
        // goes to handleFilePickResult.
        loadPayees()
    }

    override fun openScanIban() {
        MsiNavigationHelper.openFilePicker(filePickerLauncher)
    }

    private fun loadPayees() {
        presenter.onScanIbanClicked()
    }

    private fun clickOnPayeeItem(payee: PayeeUIModel) {
        presenter.onPayeeClicked(payee)
    }

    private fun detectIbanFromBitmap(image: Bitmap){
        // The completion callback ignores the recognized text and only asks the presenter for a
        // payee search. Detected IBANs reach the presenter through the detector set in
        // initOcrProcessor.
        ocrTextRecognizer.processImage(image) {
            presenter.onPayeeSearchRequested()
        }
    }

    private fun onCreatePayeeClicked(dialog: BottomSheetDialog, view: View){
        // Each sheet handler dismisses the sheet before forwarding, so the sheet does not stay
        // open over whatever the presenter does next. The clicked view is unused.
        dialog.dismiss()
        presenter.onAddPayeeClicked()
    }

    private fun onScanIbanClicked(dialog: BottomSheetDialog, view: View){
        dialog.dismiss()
        presenter.onRetryClicked()
    }

    private fun onImportFileClicked(dialog: BottomSheetDialog, view: View){
        dialog.dismiss()
        presenter.onChooseFileClicked()
    }

    private fun submitItems(itemsToDisplay: List<ItemAdapter<*>>) {
        adapter.updateItems(itemsToDisplay)
    }

    private fun scrollToPendingPayee(itemsToDisplay: List<ItemAdapter<*>>) {
        if (pendingPayeeReference != null) {

            // Example: with the pending value "R2" and rows [payee R1, payee R2, loader], the
            // index is 1, the pending value is cleared and the list scrolls to 1. If the payee is
            // not found, the list scrolls to 0 and the reference is kept for the next page.
            val targetPosition =
                itemsToDisplay.indexOfFirst { it.model is TransferPayeeListRow.WrapperUIModel && it.model.payee.reference == pendingPayeeReference
                }

            if (targetPosition >= 0) {
                pendingPayeeReference = null
            }
            scrollToPositionDeferred(
                if (targetPosition != -1) targetPosition else 0
            )
        }

    }

    private fun scrollToPositionDeferred(position: Int) {
        binding.transferPayeeList.post {
            scrollToPosition(position)
        }
    }

    private fun scrollToPosition(position: Int) {
        binding.transferPayeeList.smoothScrollToPosition(position)
    }

    private fun initOcrProcessor() {
        // A new detector replaces the previous one for each picked file, and it reports detection
        // changes to the presenter.
        val detector = IbanOcrDetector(presenter::onIbanDetectionChanged)
        ocrTextRecognizer.setDetector(detector)
    }

    private fun onAddPayeeClicked(view: View) {
        // The add button only notifies the presenter, which can answer with showIbanScanOptions.
        presenter.onIbanPageLoaded()
    }

    private fun handleUpdatePayeeData(resultCode: Int, data: Intent?) {
        // Only RESULT_OK has an effect. A missing extra leaves the pending reference null, so no
        // scroll happens. resetPagination after onRefresh makes paging start again from the first
        // page.
        if (resultCode == Activity.RESULT_OK) {
            pendingPayeeReference = data?.getStringExtra("TRANSFER_INTENT_PAYEE_UPDATE_ACTION_REF")
            presenter.onRefresh()
            binding.transferPayeeList.resetPagination()
        }
    }

    private fun onNavigationResult(it: ActivityResult) {
        handleNewPayeeData(it.resultCode, it.data)
    }

    private fun onPickerResult(it: ActivityResult) {
        handlePickerResult(it.resultCode)
    }

    private fun onFilePickResult(it: ActivityResult) {
        handleFilePickResult(it.resultCode, it.data)
    }

    private fun onNewPayeeResult(it: ActivityResult) {
        handleNewPayeeData(it.resultCode, it.data)
    }

    private fun onPayeeUpdateResult(it: ActivityResult) {
        handleUpdatePayeeData(it.resultCode, it.data)
    }

    private fun handleNewPayeeData(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // Same as the update path, but the reference is read from the new-payee extra.
            pendingPayeeReference = data?.getStringExtra("TRANSFER_INTENT_PAYEE_NEW_ACTION_REF")
            presenter.onRefresh()
            binding.transferPayeeList.resetPagination()
        }
    }

    private fun handlePickerResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            // Reached only after an OK result from the IBAN scan screen.
            navigateToPayeeSearch(navigationKey)
        }
    }

    private fun handleFilePickResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // A null intent or one without a URI does nothing.
            data?.data?.let {
                processPickedUri(it)
            }
        }
    }

    private fun onPayeeDetailResult(it: ActivityResult) {
        handleUpdatePayeeData(it.resultCode, it.data)
    }


    private fun processPickedUri(uri: Uri) {
        // An unknown MIME type does nothing, not even a toast. Matching is by substring and image
        // is tested first, so "image/png" takes the image branch and "application/pdf" the PDF
        // one. Any other type gets the error toast after the detector has been set.
        contentResolver.getType(uri)?.let {
            initOcrProcessor()
            when {
                it.contains("image") -> detectIbanFromImage(uri)
                it.contains("pdf") -> detectIbanFromPdf(uri)
                else -> showToast(R.string.transfer_payee_file_type_error)
            }
        }
    }

    private fun detectIbanFromImage(uri: Uri){
        // If the bitmap cannot be loaded, nothing happens and no message is shown.
        BitmapUtils().loadBitmap(uri, this)?.let(::detectIbanFromBitmap)
    }

    private fun detectIbanFromPdf(uri: Uri){
        uri.loadPdfBitmap(this)?.let(::detectIbanFromBitmap)
    }

    override fun showError(throwable: Throwable) {
        // The throwable is ignored, and every error shows the same long toast.
        toast(R.string.transfer_error_generic, Toast.LENGTH_LONG)
    }

    override fun showEmptyPayeeList() {
        binding.newPayeeContainer.setVisibility(View.GONE)
    }

    override fun showIbanScanOptions(
        displayScanIban: Boolean,
        displayScanIbanDocument: Boolean,
        bottomSheetTitle: Int
    ) {
        val dialogView = TransferPayeeNewChoiceModalDialogBinding.inflate(layoutInflater)
        // The dialog is created before the listeners are attached, so each handler can dismiss it.
        // The create button is always shown. The scan and file buttons are removed from layout
        // (GONE) when their flags are false.
        val dialog = dialogView.root.let {
            showModalDialog(it)
        }
        with(dialogView) {
            titleText.text = this@TransferPayeeListBaseActivity.getString(bottomSheetTitle)
            buttonNewPayeeCreate.setOnClickListener { onCreatePayeeClicked(dialog, it) }
            buttonNewPayeeScan.setOnClickListener { onScanIbanClicked(dialog, it) }
            buttonNewPayeeScan.setVisibility(if (displayScanIban) View.VISIBLE else View.GONE)
            buttonNewPayeeFile.setOnClickListener { onImportFileClicked(dialog, it) }
            buttonNewPayeeFile.setVisibility(if (displayScanIbanDocument) View.VISIBLE else View.GONE)
        }
        dialog.show()
    }

    override fun showPayeeListModel(transferPayeeList: TransferPayeeListModel) {
        // The model holds resource IDs, and they are resolved to strings here.
        binding.toolbar.title = getString(transferPayeeList.titleRes)
        binding.searchView.queryHint =  getString(transferPayeeList.searchHintRes)
        binding.addPayeeButton.text = getString(transferPayeeList.addPayeeButtonRes)
    }

    override fun showPayeeHeader() {
        // Opens the payee update screen, whose OK result is handled by handleUpdatePayeeData.
        NavigationHelper.navigateToPayeeUpdate(this, payeeUpdateLauncher)
    }
}
