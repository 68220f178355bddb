/*
 * Displays a terms PDF with accept and refuse actions; the presenter drives the screen and the
 * activity forwards button taps to it. The presenter first calls showLoading, then showPdf and
 * showTermsActions once the file is ready. showPdf renders the file into termsContainer and
 * reveals a share button; any failure in that step goes back to the presenter's error path.
 * showTermsMessage builds confirmation dialogs whose positive action comes from the presenter.
 * navigateHome and finishCancelled are the two ways the screen is left.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.terms

import android.app.Activity
import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.databinding.DocumentsTermsActivityBinding
import fr.lantabex.pulsar.edocumentsred.ui.controller.openEdocumentsHub
import fr.lantabex.pulsar.sdk.utils.extension.android.openFile
import fr.lantabex.pulsar.sdk.utils.extension.pdf.renderPdf
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.buildSimpleModalDialog
import fr.lantabex.pulsar.ui.utils.linkToScrollView
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.io.File

internal class DocumentsTermsActivity :
    MvpActivityRed<DocumentsTermsContract.View, DocumentsTermsContract.Presenter>(),
    DocumentsTermsContract.View {

    /**
     * Koin resolves the presenter lazily and passes this activity's cacheDir as its injection
     * parameter.
     */
    override val presenter: DocumentsTermsContract.Presenter by inject {
        parametersOf(this@DocumentsTermsActivity.cacheDir)
    }

    /**
     * The binding is inflated without synchronisation on first access, which is setContentView in
     * initView, so it must only be touched from one thread.
     */
    private val binding: DocumentsTermsActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        DocumentsTermsActivityBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        setupToolbar(true)

        // secondButton maps to refusal and firstButton to acceptance; both only forward to the
        // presenter, which decides what happens.
        binding.secondButton.setOnClickListener { onRefuseClick() }
        binding.firstButton.setOnClickListener { onAcceptClick() }

        linkToScrollView(
            binding.termsDock,
            binding.termsScrollView
        )
    }

    override fun showTermsActions() {
        // The dock and its content become visible only in the callback run when the loader
        // finishes hiding, so the actions never appear over the loader.
        binding.loader.hide {
            binding.termsDock.visibility = View.VISIBLE
            binding.termsDockContent.visibility = View.VISIBLE
        }
    }

    private fun onRefuseClick() {
        presenter.refuseTerms()
    }

    private fun onAcceptClick() {
        presenter.acceptTerms()
    }

    override fun showPdf(pdfFile: File) {
        // Pages are rendered at the scroll view's current width. Any Throwable from rendering or
        // from the share button setup is handed to presenter.showError, so an error dialog appears
        // instead of a crash.
        try {
            pdfFile.renderPdf(
                this,
                binding.termsScrollView.width,
                binding.termsContainer
            )

            // The share button is revealed only after the PDF has rendered without throwing.
            setupShareButton(pdfFile)
        } catch (t: Throwable) {
            presenter.showError(t)
        }
    }

    override fun showLoading() {
        binding.loader.show(getString(R.string.i0))
    }

    override fun hideLoading() {
        binding.loader.hide()
    }

    override fun showTermsMessage(
        message: StringFactory,
        positiveButtonLabel: StringFactory,
        positiveButtonAction: () -> Unit
    ) {
        val dialog = buildSimpleModalDialog(
            this,
            getString(R.string.R),
            message.interpret(this),
            DialogButtons.MajorMinor(
                positiveButtonLabel.interpret(this),
                {
                    // The presenter's action runs before the dialog is dismissed. The secondary
                    // button gets only a label and no action.
                    positiveButtonAction()
                    it.dismiss()
                },
                getString(R.string.o)
            )
        )

        dialog.show()
    }

    override fun navigateHome() {
        openEdocumentsHub()
    }

    override fun finishCancelled() {
        // RESULT_CANCELED tells the calling screen that the terms were not accepted.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun setupShareButton(pdfFile: File) {
        // thirdButton is nullable in the binding. The !! makes a missing button throw, and that
        // exception lands in showPdf's catch.
        val shareButton = binding.thirdButton!!
        shareButton.visibility = View.VISIBLE
        shareButton.setOnClickListener {
            shareFile(pdfFile)
        }
    }

    private fun shareFile(pdfFile: File) {
        // The file is opened through the openFile extension with the PDF MIME type.
        MIME_TYPE_PDF.let { openFile(pdfFile, it) }
    }

    companion object {
        private const val MIME_TYPE_PDF = "application/pdf"
    }
}
