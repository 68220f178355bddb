/*
 * Shows the report-sending form and forwards each user action to the injected presenter. The
 * presenter in turn calls the View methods here to fill the date and time, toggle error labels,
 * open pickers, launch email and navigate. initView sets the lazily inflated binding as content,
 * then wires the send button, the same-day checkbox and the read-only date and time fields. When
 * the email app returns, the result launcher calls the presenter's onEmailResultReceived. Back
 * presses open an exit dialog instead of leaving directly.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.send

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.databinding.ReportBugSendActivityBinding
import fr.lantabex.pulsar.contact.domain.model.reportbug.MailParameters
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.sendEmail
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.linkDockToScroll
import fr.lantabex.pulsar.ui.utils.setupChoices
import fr.lantabex.pulsar.ui.utils.simpleModalDialog
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

class ReportBugSendActivity : MvpActivity<ReportBugSendContract.View, ReportBugSendContract.Presenter>(),
    ReportBugSendContract.View {

    override val menuResId: Int = R.menu.report_bug_menu

    /**
     * Resolved by Koin on first access.
     */
    override val presenter: ReportBugSendContract.Presenter by inject()

    private var dirty = false
    fun isDirty() = dirty

    /**
     * Inflated on first use, in initView. NONE means no locking, so it relies on being read from
     * the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ReportBugSendActivityBinding.inflate(layoutInflater) }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. The returned result itself is ignored.
     */
    private val emailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { presenter.onEmailResultReceived() }

    override fun onBackPressedCustom() {
        showExitDialog()
    }

    override fun initView(savedInstanceState: Bundle?) {

        setContentView(binding.root)

        setupToolbar(true)
        linkDockToScroll(binding.dock, binding.scrollView)

        binding.reportBugSendButton.setOnClickListener { presenter.onSendClicked() }
        binding.reportBugComposeView.setContent { ReportIssueIcon() }
        // Also fires with false when resetCheckbox unchecks the box, since a change of checked
        // state notifies this listener.
        binding.reportBugCheckBox.setOnCheckedChangeListener { _, isChecked -> presenter.onSameDayToggled(isChecked) }
        binding.reportBugDate.apply {
            // Removing the key listener stops keyboard editing, so these fields are filled only
            // through the pickers and setDate/setTime.
            keyListener = null
            setOnClickListener { presenter.onDateClicked() }
        }
        binding.reportBugTime.apply {
            keyListener = null
            setOnClickListener { presenter.onTimeClicked() }
        }
    }

    override fun openEmail(mailParameters: MailParameters) {
        // The subject is a StringFactory resolved against this activity. The launcher is passed
        // along so that returning from the email app reaches the presenter.
        sendEmail(
            this,
            mailParameters.to,
            mailParameters.subject.interpret(this),
            mailParameters.cc,
            mailParameters.text,
            emailLauncher
        )
    }

    /**
     * Labels are resolved to strings, and a clicked label is mapped back to its position with
     * indexOf. Duplicate labels therefore all report the first index.
     */
    override fun initIssueFrequencyAnswers(answers: List<StringFactory>, onIssueFrequencyClicked: (Int) -> Unit) {
        val choices = answers.map { it.interpret(this) }
        binding.reportBugIssueFrequency.setupChoices(choices) { choice ->
            onIssueFrequencyClicked.invoke(choices.indexOf(choice))
        }
    }

    /**
     * Same label-to-index mapping as the issue frequency answers, applied to the website choices.
     */
    override fun initOnWebsiteAnswers(answers: List<StringFactory>, onWebsiteChoiceClicked: (Int) -> Unit) {
        val choices = answers.map { it.interpret(this) }
        binding.reportBugSendWebsite.setupChoices(choices) { choice ->
            onWebsiteChoiceClicked.invoke(choices.indexOf(choice))
        }
    }

    override fun setConnectionErrorVisible(shouldDisplay: Boolean) {
        binding.reportBugErrorConnection.visibility = if (shouldDisplay) View.VISIBLE else View.GONE
    }

    /**
     * Each callback receives the button's visible label and its new checked state, so the
     * presenter gets text rather than a view id.
     */
    override fun setConnectionTypeListeners(onConnectionTypeChoiceClicked: (String, Boolean) -> Unit) {
        binding.reportBugFirstConnectionType.setOnCheckedChangeListener { _, isChecked ->
            onConnectionTypeChoiceClicked(binding.reportBugFirstConnectionType.text.toString(), isChecked)
        }
        binding.reportBugSecondConnectionType.setOnCheckedChangeListener { _, isChecked ->
            onConnectionTypeChoiceClicked(binding.reportBugSecondConnectionType.text.toString(), isChecked)
        }
    }

    override fun setInternetErrorVisible(shouldDisplay: Boolean) {
        binding.reportBugErrorInternet.visibility = if (shouldDisplay) View.VISIBLE else View.GONE
    }

    override fun setProblemErrorVisible(shouldDisplay: Boolean) {
        binding.reportBugErrorProblem.visibility = if (shouldDisplay) View.VISIBLE else View.GONE
    }

    override fun setDateErrorVisible(shouldDisplay: Boolean) {
        binding.reportBugErrorDate.visibility = if (shouldDisplay) View.VISIBLE else View.GONE
    }

    override fun setTimeErrorVisible(shouldDisplay: Boolean) {
        binding.reportBugErrorTime.visibility = if (shouldDisplay) View.VISIBLE else View.GONE
    }

    override fun setDate(date: String) {
        binding.reportBugDate.setText(date)
    }

    override fun setTime(time: String) {
        binding.reportBugTime.setText(time)
    }

    /**
     * The selection is a MaterialDatePicker time in UTC milliseconds. Only the positive button
     * reports a value; dismissing the picker sends nothing.
     */
    override fun showDatePicker(date: Long, onDateSelected: (Long?) -> Unit) {
        MaterialDatePicker.Builder.datePicker()
            .setSelection(date)
            .build()
            .apply {
                addOnPositiveButtonClickListener { selection ->
                    onDateSelected(selection)
                }
            }
            .show(supportFragmentManager, null)
    }

    /**
     * Uses a 24-hour clock, so the hour runs from 0 to 23.
     */
    override fun showTimePicker(hour: Int, minute: Int, onTimeSelected: (Int, Int) -> Unit) {
        MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setHour(hour)
            .setMinute(minute)
            .build()
            .apply {
                addOnPositiveButtonClickListener {
                    // Inside apply, this.hour and this.minute read the picker's chosen values, not
                    // the function parameters.
                    onTimeSelected(this.hour, this.minute)
                }
            }
            .show(supportFragmentManager, null)
    }

    override fun resetCheckbox() {
        binding.reportBugCheckBox.isChecked = false
    }

    override fun showLoading() {
        binding.toaster.show()
    }

    override fun hideLoading() {
        binding.toaster.hide()
    }

    /**
     * These flags clear the current task, so login assistance starts fresh and back does not
     * return to this form.
     */
    override fun navigateToLoginAssistance() {
        navigationRouter.navigate(
            this,
            NavigationKey.LOGIN_ASSISTANCE,
            NavigationParameters(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        )
    }

    override fun navigateToMain() {
        navigationRouter.navigate(
            this,
            NavigationKey.CONTACT_MAIN,
            NavigationParameters(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    /**
     * Confirming runs the presenter's onEmailResultReceived, the same step taken when email
     * returns, and then dismisses the dialog. Cancel is given only a label, with no action.
     */
    private fun showExitDialog() {
        simpleModalDialog(
            activity = this,
            title = R.string.report_bug_exit_dialog_title,
            buttons = DialogButtons.Antagonist(
                getString(R.string.report_bug_exit_dialog_confirm),
                { presenter.onEmailResultReceived().also { dismiss() } },
                getString(R.string.report_bug_exit_dialog_cancel)
            )
        )
            .show()
    }
}
