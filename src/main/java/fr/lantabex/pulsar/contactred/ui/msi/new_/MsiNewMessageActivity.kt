/*
 * Composes and sends a message to a contact address taken from the launching intent, as the view
 * half of an MVP pair whose presenter is injected with that address. Input from three text fields,
 * a checkbox and picked files goes to presenter calls (sendMessage, draftMessage, addAttachment,
 * removeAttachment, selectReason), and the presenter calls back into the overridden view methods
 * to show errors, progress, reasons and attachment chips. Text typed into two fields is mirrored
 * into a shared-preferences file under two keys and restored when the presenter triggers the
 * matching callbacks. Both keys are removed just before the activity finishes in
 * showAttachmentChooser, and every preferences step is skipped while the preferences field is
 * still null.
 */
package fr.lantabex.pulsar.contactred.ui.msi.new_

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import fr.lantabex.pulsar.comm.extension.android.toast
import fr.lantabex.pulsar.contactred.R
import fr.lantabex.pulsar.contactred.databinding.MsiNewMessageActivityBinding
import fr.lantabex.pulsar.contactred.ui.msi.controller.MsiIntentHelper
import fr.lantabex.pulsar.contactred.ui.msi.controller.MsiNavigationHelper
import fr.lantabex.pulsar.contactred.utils.addAttachment
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.extension.android.getSharedPreferences
import fr.lantabex.pulsar.sdk.utils.extension.android.overridePendingTransition
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.getString
import fr.lantabex.pulsar.sdkred.configuration.makeShortToastFromResource
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.confirmDialog
import fr.lantabex.pulsar.ui.utils.messageDialog
import fr.lantabex.pulsar.ui.utils.selectionModalDialog
import fr.lantabex.pulsar.ui.utils.setOnTouchScaleListener
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class MsiNewMessageActivity :
    MvpActivityRed<MsiNewMessageContract.View, MsiNewMessageContract.Presenter>(),
    MsiNewMessageContract.View {

    /**
     * Koin resolves this lazily, so the intent's contactAddress is read when the presenter is
     * first used and handed to it as its construction parameter.
     */
    override val presenter: MsiNewMessageContract.Presenter by inject {
        parametersOf(with(MsiIntentHelper) { intent.contactAddress })
    }

    /**
     * Supplies the menu whose item R.id.b is handled in onOptionsItemSelected.
     */
    override val menuResId = R.menu.a

    /**
     * Inflated on first access without synchronization; initView's setContentView is the first use
     * that attaches it to the window.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        MsiNewMessageActivityBinding.inflate(layoutInflater)
    }

    /**
     * Stays null until initView opens the preferences file, so callbacks arriving earlier skip
     * their restore, save and removal blocks.
     */
    private var preferences: SharedPreferences? = null

    /**
     * Registered while the activity is being constructed, as registerForActivityResult must be
     * called before the activity starts; cancelled picks and results without a data URI never
     * reach attachFile.
     */
    private val filePickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri -> attachFile(uri) }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        preferences = getSharedPreferences("MSI_SHARED_PREFERENCES")

        // The picker's result comes back through filePickerLauncher's callback above.
        binding.iconView.setOnClickListener {
            MsiNavigationHelper.openFilePicker(filePickerLauncher)
        }

        setupAttachmentClick()

        binding.materialCard.setOnTouchScaleListener(binding.scrollView)

        // Each of these three watchers clears its layout's error on the next edit: bodyLayout's is
        // set by showSubjectError, recipientLayout's by showAttachmentError and subjectLayout's by
        // showEmptyState.
        binding.bodyInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.bodyLayout.error = null
            }
        })

        binding.recipientInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.recipientLayout.error = null
            }
        })

        binding.subjectInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.subjectLayout.error = null
            }
        })
    }

    /**
     * Reads the whole file into memory and Base64-encodes it before handing the name, MIME type,
     * encoded data and size to the presenter; with Base64.DEFAULT a 300-byte file becomes 400
     * characters wrapped into lines of 76. If the query returns null, nothing is attached.
     */
    private fun attachFile(result: Uri) {
        contentResolver.query(result, null, null, null, null)?.let { cursor ->
            val file = contentResolver.openInputStream(result)?.use { it.readBytes() }
            val type = contentResolver.getType(result)

            val base64File = Base64.encodeToString(file, Base64.DEFAULT)

            // Positions the cursor on its first row, which the name and size getters below read.
            cursor.moveToFirst()
            presenter.addAttachment(
                cursor.getDisplayName(),
                type,
                base64File,
                cursor.getFileSize()
            )
            // Closed only after the presenter has received the values read from it.
            cursor.close()
        }
    }

    private fun Cursor.getDisplayName(): String {
        return getString(getColumnIndex(OpenableColumns.DISPLAY_NAME))
    }

    /**
     * OpenableColumns.SIZE holds the size in bytes.
     */
    private fun Cursor.getFileSize(): Long {
        return getLong(getColumnIndex(OpenableColumns.SIZE))
    }

    /**
     * Nothing is shown here: each later tap on bodyInput opens a single-choice dialog of these
     * labels and passes the chosen index to selectReason, and a new call replaces the listener and
     * list.
     */
    override fun showReasons(reasonLabels: List<String>) {
        binding.bodyInput.setOnClickListener {
            selectionModalDialog(this, R.string.H, reasonLabels) { reasonIndex ->
                presenter.selectReason(reasonIndex)
            }.show()
        }
    }

    /**
     * A null label leaves bodyInput empty, since TextView treats null text as empty.
     */
    override fun showReason(reasonLabel: String?) {
        binding.bodyInput.setText(reasonLabel)
    }

    override fun showContactAddress(contactAddress: String?) {
        binding.bodyLayout.isVisible = false

        // The saved content is restored before the saving watcher is attached, so restoring it
        // does not write it back.
        preferences?.let { preferences ->
            showRecipientLabel()

            binding.subjectInput.setText(
                preferences.getString(
                    "SAVED_MESSAGE_CONTENT_KEY",
                    ""
                )
            )

            // Each edit stores the field's full text under the content key; apply updates memory
            // at once and writes to disk in the background.
            binding.subjectInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    preferences.edit()?.let { edit ->
                        edit.putString("SAVED_MESSAGE_CONTENT_KEY", s.toString())
                        edit.apply()
                    }
                }
            })
        }
        binding.hintText.text = contactAddress.orEmpty()
    }

    /**
     * labelText changes only when the intent carries messageSubject; sendMessage sends labelText
     * as the recipient whenever canSend() is false.
     */
    private fun showRecipientLabel() {
        with(MsiIntentHelper) { intent.messageSubject }?.let { contact ->
            binding.labelText.text = getString(R.string.L, contact)
        }
    }

    /**
     * Strips all compound drawables from bodyInput and makes it unclickable; a later showReasons
     * call makes it clickable again, because setOnClickListener turns clicking back on.
     */
    override fun showAttachmentPicker() {
        binding.bodyInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        binding.bodyInput.isClickable = false
    }

    override fun showAttachmentError() {
        binding.recipientLayout.setErrorIconDrawable(R.drawable.a)
        binding.recipientLayout.error = getString(R.string.G)
        // Scrolls to the layout's top so the error just set is on screen; scrollToPosition and the
        // two error methods below work the same way.
        scrollToPosition(binding.recipientLayout.top)
    }

    private fun setupAttachmentClick() {
        // The first argument depends on canSend(): recipientInput's text when true, labelText's
        // otherwise; subjectInput's text and the checkbox state follow.
        binding.sendButton.setOnClickListener {
            presenter.sendMessage(
                if (presenter.canSend())
                    binding.recipientInput.text.toString()
                else
                    binding.labelText.text.toString(),
                binding.subjectInput.text.toString(),
                binding.checkBox.isChecked,
            )
        }
    }

    /**
     * The StringFactory is resolved against this activity's context at display time.
     */
    override fun showLegalMessage(legalMessageResource: StringFactory) {
        binding.statusText.isVisible = true
        binding.statusText.text = legalMessageResource.getString(this)
    }

    override fun showAttachment(attachmentName: String) {
        binding.chipGroup.addAttachment(
            context = this,
            attachmentLabel = attachmentName
        ) {
            // The chip's removal reports the attachment by its display name alone.
            presenter.removeAttachment(attachmentName)
        }
    }

    override fun showMessageSent() {
        toast(R.string.K, 1)
    }

    override fun showDraftSaved() {
        overridePendingTransition()
    }

    override fun hideSending() {
        binding.progressBar.showToast(R.string.e)
    }

    override fun showEmptyState() {
        binding.subjectLayout.setErrorIconDrawable(R.drawable.a)
        binding.subjectLayout.error = getString(R.string.E)
        scrollToPosition(binding.subjectLayout.top)
    }

    override fun showSubjectError() {
        binding.bodyLayout.setErrorIconDrawable(R.drawable.a)
        binding.bodyLayout.error = getString(R.string.F)
        scrollToPosition(binding.bodyLayout.top)
    }

    private fun scrollToPosition(position: Int) {
        binding.scrollView.scrollTo(0, position)
    }

    override fun hideError() {
        makeShortToastFromResource(R.string.N)
    }

    /**
     * R.id.b drafts the current recipient and subject texts and consumes the event; all other
     * items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.b) {
            presenter.draftMessage(
                binding.recipientInput.text.toString(),
                binding.subjectInput.text.toString()
            )
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Restores both saved fields and attaches watchers that keep saving them, mirroring
     * showContactAddress but also for recipientInput under the subject key.
     */
    override fun clearAttachments() {
        binding.detailsTable.isVisible = false

        preferences?.let { preferences ->
            binding.recipientInput.setText(
                preferences.getString(
                    "SAVED_MESSAGE_SUBJECT_KEY",
                    ""
                )
            )

            binding.recipientInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    preferences.edit()?.let { edit ->
                        edit.putString("SAVED_MESSAGE_SUBJECT_KEY", s.toString())
                        edit.apply()
                    }
                }
            })


            binding.subjectInput.setText(
                preferences.getString(
                    "SAVED_MESSAGE_CONTENT_KEY",
                    ""
                )
            )

            binding.subjectInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    preferences.edit()?.let { edit ->
                        edit.putString("SAVED_MESSAGE_CONTENT_KEY", s.toString())
                        edit.apply()
                    }
                }
            })
        }
    }

    /**
     * Only shows a toast; no field is reset here.
     */
    override fun clearForm() {
        makeShortToastFromResource(R.string.O)
    }

    /**
     * Paired with hideProgress, which removes the loading state from the same progressBar view.
     */
    override fun showProgress() {
        binding.progressBar.showLoading(getString(R.string.J))
    }

    override fun hideProgress() {
        binding.progressBar.hideLoading()
    }

    /**
     * The message argument is a string resource id, resolved here into the dialog text.
     */
    override fun showMessage(message: Int) {
        messageDialog(this, R.string.B, getString(message), R.string.d).show()
    }

    /**
     * Reveals the checkbox whose state is sendMessage's third argument.
     */
    override fun enableSend() {
        binding.checkBox.isVisible = true
    }

    override fun setTitle(title: Int) {
        binding.toolbar.title = getString(title)
    }

    /**
     * Removing both keys before finishing means the next launch restores empty fields.
     */
    override fun showAttachmentChooser() {
        preferences?.edit()?.let { edit ->
            edit.remove("SAVED_MESSAGE_SUBJECT_KEY")
            edit.remove("SAVED_MESSAGE_CONTENT_KEY")
            edit.apply()
        }

        finish()
    }

    /**
     * In the dialog the major button discards the saved fields and finishes through
     * showAttachmentChooser, the minor button only dismisses, and the trailing block navigates to
     * NavigationKey.LOGIN_AUTHENT.
     */
    override fun close() {
        confirmDialog(
            this,
            R.string.B,
            R.string.p,
            DialogButtons.MajorMinor(
                getString(R.string.b),
                {
                    showAttachmentChooser()
                    dismiss()
                },
                getString(R.string.r),
                { dismiss() }
            )
        ) {
            navigationRouter.navigate(this, NavigationKey.LOGIN_AUTHENT)
        }.show()
    }

    companion object
}
