/*
 * Shows a document's terms as a rendered PDF and runs the subscription flow for the chosen persons
 * through a presenter. The presenter is built from the persons and selected document in the
 * intent, plus the cache directory. Button taps go to the presenter. It answers through the view
 * callbacks: loading state, the terms file, confirmation prompts, and a success or error dialog.
 * Confirming a dialog calls back into the presenter or closes the screen. Both result dialogs lead
 * back to the documents home.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.subscription

import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import fr.lantabex.pulsar.sdkred.ui.BasePresenterActivity
import java.io.File
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import unnamed.DocumentsSubscriptionBinding
import unnamed.DocumentsSubscriptionPresenter
import unnamed.DocumentsSubscriptionView
import unnamed.GenericMessages
import unnamed.PersonsIntentExtras
import unnamed.R
import unnamed.SubscriptionIntentExtras
import unnamed.UiText
import unnamed.backToDocumentsHome
import unnamed.rawText
import fr.lantabex.pulsar.sdk.utils.extension.pdf.renderPdf
import unnamed.resourceText

internal class DocumentsSubscriptionActivity :
    BasePresenterActivity<DocumentsSubscriptionView, DocumentsSubscriptionPresenter>(),
    DocumentsSubscriptionView {

    /**
     * The injection is lazy, so the intent is read on first use of presenter. The persons,
     * document and cacheDir arguments are positional and must match the order the presenter's
     * definition reads them in.
     */
    override val presenter: DocumentsSubscriptionPresenter by inject {
        parametersOf(
            with(PersonsIntentExtras) { intent.persons },
            with(SubscriptionIntentExtras) { intent.selectedDocument },
            cacheDir
        )
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DocumentsSubscriptionBinding.inflate(layoutInflater)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        initScreen(true)

        binding.downloadButton.setOnClickListener { presenter.onDownloadClicked() }
        binding.subscribeButton.setOnClickListener { presenter.onSubscribeClicked() }
    }

    override fun showLoading() {
        binding.loader.show(getString(R.string.loading_message))
    }

    override fun hideLoading() {
        binding.loader.hide()
    }

    /**
     * The email fills the placeholder in the success text, such as the address the documents will
     * go to.
     */
    override fun showSubscriptionSuccess(email: String) {
        showResultDialog(
            R.drawable.ic_circle_checked_24dp,
            rawText(getString(R.string.documents_subscription_success_title)),
            rawText(getString(R.string.documents_subscription_success_text, email))
        )
    }

    override fun showSubscriptionError() {
        showResultDialog(
            R.drawable.ic_circle_error_24dp,
            rawText(getString(R.string.documents_subscription_error_title)),
            rawText(getString(R.string.documents_subscription_error_text))
        )
    }

    /**
     * The subscription only proceeds when the positive button is pressed. Cancelling just closes
     * the dialog.
     */
    override fun showSubscriptionConfirmation() {
        createConfirmDialog(
            R.string.documents_subscription_confirmation_message,
            R.string.documents_subscription_confirm_button
        ) {
            presenter.onSubscriptionConfirmed()
        }.show()
    }

    /**
     * The screen closes only after the user confirms leaving.
     */
    override fun showExitConfirmation() {
        createConfirmDialog(R.string.documents_subscription_exit_message, R.string.documents_subscription_exit_button) {
            finish()
        }.show()
    }

    override fun displayEula(pdfFile: File) {
        // Rendering starts once the loader has finished hiding. The scroll view's current width
        // sets the page width.
        binding.loader.hide {
            try {
                pdfFile.renderPdf(this, binding.eulaScrollView.width, binding.eulaContainer)
            } catch (e: Throwable) {
                with(GenericMessages) {
                    displayError(resourceText(R.string.eula_preview_error))
                }
            }
        }
    }

    /**
     * Returns a built but unshown dialog, so each caller must call show itself.
     */
    private fun createConfirmDialog(@StringRes message: Int, @StringRes positive: Int, positiveButtonAction: () -> Unit) =
        MaterialAlertDialogBuilder(this).apply {
        setTitle(getString(R.string.confirmation_dialog_title))
        setMessage(getString(message))
        setPositiveButton(getString(positive)) { _, _ -> positiveButtonAction.invoke() }
        setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.cancel() }
    }.create()

    /**
     * Used for both success and error. Either way, the dialog's single button returns to the
     * documents home instead of leaving the user on this screen.
     */
    private fun showResultDialog(@DrawableRes icon: Int, title: UiText, body: UiText) {
        with(GenericMessages) {
            displayGenericMessage(
                title,
                body,
                icon,
                { this@DocumentsSubscriptionActivity.backToDocumentsHome() },
                resourceText(R.string.result_dialog_button)
            )
        }
    }

}
