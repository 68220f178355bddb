/*
 * Activity that implements the bug-description view: the user types a description, attaches
 * pictures and submits. Each user event is forwarded to the Koin-injected presenter together with
 * the current text. The presenter answers through the View methods to toggle submit, show the
 * error, redraw the picture list, clear or set text and navigate. Two activity-result launchers
 * handle the file picker and the send-report screen. A send-report result of RESULT_OK finishes
 * this activity. initView inflates the layout, wires the list adapter, Compose content and submit
 * button, and then attaches the text and touch listeners.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.issuedescription

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.internal.StabilityInferred
import fr.lantabex.pulsar.comm.extension.android.toast
import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.databinding.ReportBugIssueDescriptionActivityBinding
import fr.lantabex.pulsar.contact.ui.reportbug.adapter.ReportBugAddPictureAdapter
import fr.lantabex.pulsar.contact.ui.reportbug.adapter.ReportBugPicture
import fr.lantabex.pulsar.contact.ui.reportbug.adapter.ReportBugPictureAdapter
import fr.lantabex.pulsar.contact.ui.reportbug.adapter.ReportBugPictureAdd
import fr.lantabex.pulsar.contact.ui.reportbug.adapter.ReportBugPictureEntry
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.utils.extension.android.hideSoftwareKeyboard
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.bindDockToScrollView
import fr.lantabex.pulsar.ui.utils.createInfoModalDialog
import fr.lantabex.pulsar.ui.utils.createModalDialog
import org.koin.android.ext.android.inject

@StabilityInferred(parameters = 0)
class ReportBugIssueDescriptionActivity :
    MvpActivity<ReportBugIssueDescriptionContract.View, ReportBugIssueDescriptionContract.Presenter>(),
    ReportBugIssueDescriptionContract.View {
    /**
     * With LazyThreadSafetyMode.NONE the binding is created without locking on first access, which
     * setContentView in initView triggers.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ReportBugIssueDescriptionActivityBinding.inflate(layoutInflater) }
    /**
     * A single adapter lives as long as the activity; setPictureAdapters only swaps its items.
     */
    private val adapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()
    private var editable = false

    /**
     * Both launchers are registered in field initializers because AndroidX requires registration
     * before the activity is started.
     */
    private val filePickerLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onFilePicked,
        )
    private val sendReportLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::finishIfOk,
        )

    /**
     * The text is read from the field on each access, so every presenter call gets the current
     * text.
     */
    private val descriptionText: String
        get() = binding.reportBugDescription.text.toString()

    /**
     * Builds one row per entry: the add entry becomes a button that calls onAddPictureClicked, and
     * a picture becomes a row whose delete calls onRemovePictureClicked with that picture.
     */
    private fun createItemAdapter(pictureEntry: ReportBugPictureEntry): ItemAdapter<*> =
        when (pictureEntry) {
            is ReportBugPictureAdd -> ReportBugAddPictureAdapter(onAddPictureAction = presenter::onAddPictureClicked)
            is ReportBugPicture ->
                ReportBugPictureAdapter(
                    picture = pictureEntry,
                    onDeletePictureAction = presenter::onRemovePictureClicked,
                )
        }

    private fun setupListeners() {
        val dsTextWatcher =
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit

                // Every keystroke sends the whole text, not the changed range, so the presenter
                // can re-validate from scratch.
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) = presenter.onDescriptionChanged(description = descriptionText)
            }

        with(binding.reportBugDescription) {
            setOnFocusChangeListener(::onDescriptionFocusChanged)
            addTextChangedListener(dsTextWatcher)
        }

        with(binding.scrollView) {
            setOnTouchListener(::onScrollTouched)
        }
    }

    /**
     * Cancelled picks are ignored. A RESULT_OK without data still reaches the presenter, with a
     * null uri and a null type.
     */
    private fun onFilePicked(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK) {
            val selectedFile = activityResult.data?.data
            // The MIME type comes from the ContentResolver and can be null if the provider does
            // not report one.
            val intentType = selectedFile?.let(contentResolver::getType)
            presenter.onFilePicked(
                uri = selectedFile,
                type = intentType,
            )
        }
    }

    private fun onDescriptionFocusChanged(
        @Suppress("UNUSED_PARAMETER") view: View,
        focused: Boolean,
    ) = presenter.onDescriptionFocusChanged(
        focus = focused,
        currentDescription = descriptionText,
    )

    /**
     * Touching the scroll area hides the keyboard and clears focus inside it, which can fire the
     * description focus listener with false. The event is then passed to onTouchEvent so scrolling
     * still works, and its result is returned.
     */
    private fun onScrollTouched(
        view: View,
        touch: MotionEvent,
    ): Boolean {
        hideSoftwareKeyboard()
        view.clearFocus()
        return view.onTouchEvent(touch)
    }

    private fun onSubmitButtonClicked(view: View) {
        presenter.onSubmit(description = descriptionText)
    }

    /**
     * The clear flags drop the screens above the main contact screen when returning to it.
     */
    override fun navigateToMain() {
        navigationRouter.navigate(this, NavigationKey.CONTACT_MAIN, NavigationParameters(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    override fun navigateToLoginAssistance() {
        navigationRouter.navigate(
            this,
            NavigationKey.LOGIN_ASSISTANCE,
            NavigationParameters(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK),
        )
    }

    /**
     * Goes through sendReportLauncher so that finishIfOk receives the send screen's result.
     */
    override fun navigateToSendReport() {
        navigationRouter.navigateForResult(this, NavigationKey.CONTACT_REPORT_BUG_SEND, sendReportLauncher)
    }

    /**
     * ACTION_GET_CONTENT filters broadly by intentType, while EXTRA_MIME_TYPES narrows the picker
     * to the listed types.
     */
    override fun openFilePicker(
        intentType: String,
        mimeTypes: Array<String>,
    ) {
        val getContentIntent =
            Intent(Intent.ACTION_GET_CONTENT).apply {
                type = intentType
                putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            }
        filePickerLauncher.launch(getContentIntent)
    }

    override fun setSubmitEnabled(isEnabled: Boolean) {
        binding.submitButton.isEnabled = isEnabled
    }

    override fun setErrorDescriptionVisible(isVisible: Boolean) {
        // INVISIBLE rather than GONE keeps the error's space in the layout, so the content does
        // not jump when it toggles.
        binding.reportBugErrorDescription.visibility = if (isVisible.not()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * setText triggers the text watcher, so the presenter also receives onDescriptionChanged with
     * this text.
     */
    override fun setDescriptionText(message: String) {
        binding.reportBugDescription.setText(message)
    }

    /**
     * Returns true after showing the dialog, so a caller using it as a handler result counts the
     * event as consumed. Confirming hands routing to presenter.onAuthStateChecked and dismisses
     * the dialog. The cancel button has no action set here.
     */
    fun showCloseConfirmation(): Boolean {
        createModalDialog(
            context = this,
            buttons =
                DialogButtons.Antagonist(
                    positiveLabel = getString(R.string.report_bug_close_dialog_confirm),
                    positiveAction = {
                        presenter.onAuthStateChecked()
                        dismiss()
                    },
                    negativeLabel = getString(R.string.report_bug_close_dialog_cancel),
                ),
            title = R.string.report_bug_close_dialog_title,
        ).show()
        return true
    }

    override fun showToast() = toast(R.string.report_bug_toast_message)

    override fun showErrorDialog() =
        createInfoModalDialog(
            context = this,
            titleResourceId = R.string.report_bug_error_dialog_title,
            subtitleResourceId = R.string.report_bug_error_dialog_subtitle,
            buttonLabelResourceId = R.string.report_bug_error_dialog_button,
            isSingleButton = false,
        ).show()

    fun isEditable() = editable

    override fun clearDescription() {
        // Clearing the Editable in place also triggers the text watcher, so the presenter sees an
        // empty description.
        binding.reportBugDescription.text?.clear()
    }

    override fun setPictureAdapters(adapters: List<ReportBugPictureEntry>) {
        val pictureAdapterItems = adapters.map(::createItemAdapter)
        adapter.setItems(pictureAdapterItems)
    }

    /**
     * The content view is set first so the binding's views exist before they are wired; listeners
     * are attached last.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)

        with(binding) {
            bindDockToScrollView(dock, scrollView)
            submitButton.setOnClickListener(::onSubmitButtonClicked)

            with(picturesRecyclerView) {
                setAdapter(this@ReportBugIssueDescriptionActivity.adapter)
            }
            with(composeView) {
                setContent { ReportBugIssueDescriptionContent() }
            }
        }
        setupListeners()
    }

    /**
     * Resolved from Koin on first access.
     */
    override val presenter: ReportBugIssueDescriptionContract.Presenter by inject()

    /**
     * Any other result code keeps the user here to keep editing.
     */
    private fun finishIfOk(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK) {
            finish()
        }
    }

    override val menuResId: Int? = R.menu.report_bug_menu
}
