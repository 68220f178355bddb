/*
 * Shows one message's details and acts on it. The presenter is injected with the message id and
 * inbox flag read from the intent, and initView starts it with onViewCreated. The presenter then
 * pushes the header, body, attachments and buttons back through the View callbacks. An attachment
 * tap passes a storage permission check, then goes to the presenter, which calls
 * saveAttachmentFile. That method writes the file to Downloads and opens it. Reply and delete also
 * go through the presenter, and result code 110 passes from the compose screen up to this screen's
 * caller.
 */
package fr.lantabex.pulsar.contactred.ui.msi.detail

import android.Manifest
import android.content.ActivityNotFoundException
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import fr.lantabex.pulsar.comm.extension.android.showToast
import fr.lantabex.pulsar.contactred.R
import fr.lantabex.pulsar.contactred.databinding.MsiMessageDetailActivityBinding
import fr.lantabex.pulsar.contactred.ui.msi.controller.MsiIntentHelper
import fr.lantabex.pulsar.contactred.ui.msi.controller.MsiNavigationHelper
import fr.lantabex.pulsar.contactred.utils.addAttachment
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.buildversion.AndroidBuildVersion
import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.sdk.utils.extension.android.getStorageDirectory
import fr.lantabex.pulsar.sdk.utils.extension.android.openFile
import fr.lantabex.pulsar.sdkred.configuration.makeShortToastFromResource
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import fr.lantabex.pulsar.sdkred.utils.saveBase64File
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.bindDockToScroll
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.time.LocalDateTime
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import timber.log.Timber

internal class MsiMessageDetailActivity : MvpActivityRed<MsiMessageDetailContract.View, MsiMessageDetailContract.Presenter>(), MsiMessageDetailContract.View {

    /**
     * LazyThreadSafetyMode.NONE assumes main-thread access only; the first read, in initView's
     * setContentView, inflates the layout.
     */
    private val binding: MsiMessageDetailActivityBinding by lazy(LazyThreadSafetyMode.NONE) { MsiMessageDetailActivityBinding.inflate(layoutInflater) }

    private val buildVersion: AndroidBuildVersion by inject()

    private val configuration: PulsarConfiguration by inject()

    /**
     * The parameters are read from the intent when the presenter is first used, so the intent must
     * already carry the message id and inbox flag by then.
     */
    override val presenter: MsiMessageDetailContract.Presenter by inject { with(MsiIntentHelper) { parametersOf(intent.messageId, intent.isInboxMessage) } }

    // Result code 110 coming back from the compose screen closes this screen with the same code
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == 110) {
            closeWithResult()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(showHome = true)
        with(binding) { bindDockToScroll(card, scrollView) }
        // Runs last, so any callback the presenter makes finds the content view set and the
        // binding inflated.
        presenter.onViewCreated()
    }

    /**
     * The web view stays hidden until a body arrives. Its null base URL and history URL keep the
     * HTML as inline data, and CollectWebViewClient handles its navigation.
     */
    override fun showHtmlBody(htmlBody: String, htmlBodyContentType: String?, charset: String?) {
        with(binding.webView) {
            visibility = View.VISIBLE
            webViewClient = CollectWebViewClient(configuration, this@MsiMessageDetailActivity)
            loadDataWithBaseURL(null, htmlBody, htmlBodyContentType, charset, null)
        }
    }

    override fun showMessageText(text: String?) {
        with(binding) {
            tableRow.visibility = View.VISIBLE
            thirdText.text = text
        }
    }

    /**
     * Despite the name, shows the progress bar with the loading text; hideLoading is its
     * counterpart.
     */
    override fun showToasterMessage() {
        binding.progressBar.show(R.string.loading_in_progress)
    }

    override fun hideLoading() {
        binding.progressBar.hide()
    }

    override fun showMessageHeader(name: String?, attachmentCount: Int, time: LocalDateTime?, subject: String?) {
        with(binding) {
            secondText.text = name
            // A null time leaves fourthText unchanged instead of clearing it.
            time?.let { fourthText.text = it.format(DateFormatter.getDateTimeFormatter()) }
            sixthText.text = subject
        }
    }

    override fun openComposeMessage(contactName: String?, contactAddress: String?, subject: String?) {
        with(MsiNavigationHelper) { openNewMessage(resultLauncher, contactName, contactAddress, subject) }
    }

    /**
     * If no app handles the MIME type, only a toast is shown; the file already written to
     * Downloads stays there.
     */
    private fun openAttachmentFile(attachment: File, mimeType: String) {
        try {
            this.openFile(attachment, mimeType)
        } catch (e: ActivityNotFoundException) {
            makeShortToastFromResource(R.string.attachment_open_error)
        }
    }

    /**
     * fileName comes from the presenter and is resolved against Downloads. A name such as
     * "../x.txt" canonicalizes outside that folder, so it is dropped with only a debug log and no
     * user feedback.
     */
    override fun saveAttachmentFile(fileName: String, contentType: String, content: String) {
        val downloadDirectory = getStorageDirectory(Environment.DIRECTORY_DOWNLOADS)
        val image = File(downloadDirectory, fileName)
        if (!isInsideDirectory(downloadDirectory, image)) {
            Timber.d("saveFile rejected: %s", fileName)
            return
        }

        // The file is opened only after the write completes; a write error is logged and shown as a toast.
        image.saveBase64File(content)
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    Timber.d("saveFile subscribed")
                }

                override fun onComplete() {
                    openAttachmentFile(image, contentType)
                }

                override fun onError(e: Throwable) {
                    Timber.d(e)
                    makeShortToastFromResource(R.string.attachment_open_error)
                }
            })
    }

    /**
     * canonicalPath resolves ".." and symlinks before comparing. Adding a trailing separator stops
     * a sibling folder from matching: a base of "/sdcard/Download" against the file
     * "/sdcard/Downloads/a" compares with the prefix "/sdcard/Download/" and returns false.
     */
    private fun isInsideDirectory(directory: File?, file: File): Boolean {
        val basePath = File(directory, "").canonicalPath
        val filePath = file.canonicalPath
        return filePath.startsWith(if (basePath.endsWith(File.separator)) basePath else basePath + File.separator)
    }

    /**
     * Sets 110 before finishing, the same code resultLauncher checks, so a reply sent from the
     * compose screen closes this screen and tells its caller as well.
     */
    override fun closeWithResult() {
        setResult(110)
        finish()
    }

    override fun refreshOptionsMenu() {
        invalidateOptionsMenu()
    }

    /**
     * The button stays hidden unless the presenter asks for it; a click only forwards to
     * onPrimaryAction.
     */
    override fun showPrimaryButton() {
        binding.button.apply {
            visibility = View.VISIBLE
            setOnClickListener { presenter.onPrimaryAction() }
        }
    }

    /**
     * Only attaches the listener and leaves visibility as the layout sets it. Deletion always
     * passes through the confirmation dialog.
     */
    override fun showDeleteButton() {
        binding.secondaryButton.setOnClickListener { showDeleteMessageDialog() }
    }

    override fun showError() {
        makeShortToastFromResource(R.string.message_detail_error)
    }

    /**
     * Chips are appended and none are removed, so calling this twice shows each attachment twice.
     */
    override fun showAttachments(attachmentList: List<String>) {
        binding.chipGroup.visibility = View.VISIBLE
        attachmentList.forEach { attachment -> binding.chipGroup.addAttachment(this, attachment, false, { onAttachmentClick(attachment) }) }
    }

    /**
     * On builds that need the storage permission, the presenter hears of the selection only after
     * it is granted; a denial shows a toast and saves nothing.
     */
    private fun onAttachmentClick(attachment: String) {
        if (buildVersion.isStoragePermissionRequired()) {
            withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                setRationale(R.string.storage_permission_title, R.string.storage_permission_message, false)
                onGranted { presenter.onAttachmentSelected(attachment) }
                onDenied { showToast(R.string.storage_permission_denied) }
            }
        } else { presenter.onAttachmentSelected(attachment) }
    }

    /**
     * The confirm action deletes and then dismisses the dialog; no action is given for the cancel
     * label.
     */
    private fun showDeleteMessageDialog() {
        createSimpleModalDialog(this, R.string.delete_message_dialog_title, R.string.delete_message_dialog_message,
            DialogButtons.MajorMinor(majorLabel = getString(R.string.delete_message_dialog_confirm),
                majorAction = {
                    presenter.deleteMessage()
                    dismiss()
                }, minorLabel = getString(R.string.delete_message_dialog_cancel)))
    }
}
