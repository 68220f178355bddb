/*
 * This screen chooses the frequency, dates, periodicity, label and reference of the transfer being
 * entered. It forwards radio, date and text changes to the injected presenter, and redraws only
 * through the View methods the presenter calls. Radio ids and enum values are mapped both ways by
 * frequencyIds and periodicityIds. A check made on the presenter's behalf detaches the group's
 * listener first, so it is not sent back as a user change. Submit only finishes with RESULT_OK, so
 * the caller must read the choices from wherever the presenter stored them.
 */
package fr.lantabex.pulsar.transfer.ui.creationdetail

import android.app.Activity
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import com.google.android.material.textfield.TextInputLayout
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.date.toDisplayDate
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferPeriodicityEnum
import fr.lantabex.pulsar.transfer.ui.widget.ItemTitleWithValue
import org.koin.android.ext.android.inject
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * When the transfer entered runs (at once, on a later date, standing order with its periodicity and
 * dates), its label and the creditor's reference; opened from the transfer form's frequency, which
 * reads the choices back from the shared transfer when this screen closes.
 */
class TransferCreationDetailActivity : MvpActivity<TransferCreationDetailContract.View, TransferCreationDetailContract.Presenter>(),
    TransferCreationDetailContract.View {

    /**
     * Supplied by Koin's inject, resolved on first access.
     */
    override val presenter: TransferCreationDetailContract.Presenter by inject()
    override val layoutId: Int = R.layout.transfer_creation_detail

    /**
     * Views are looked up lazily on first use, so none of them may be touched before the layout
     * has been set.
     */
    private val message by lazy { findViewById<TextView>(R.id.transferDetailMessage) }
    private val frequencies by lazy { findViewById<RadioGroup>(R.id.transferDetailFrequency) }
    private val periodicities by lazy { findViewById<RadioGroup>(R.id.transferDetailPeriodicity) }
    private val startDate by lazy { findViewById<ItemTitleWithValue>(R.id.transferDetailStartDate) }
    private val dueDate by lazy { findViewById<ItemTitleWithValue>(R.id.transferDetailDueDate) }
    private val referenceLayout by lazy { findViewById<TextInputLayout>(R.id.transferDetailReferenceLayout) }
    private val reference by lazy { findViewById<EditText>(R.id.transferDetailReference) }
    private val label by lazy { findViewById<EditText>(R.id.transferDetailLabel) }
    private val submit by lazy { findViewById<Button>(R.id.transferDetailSubmit) }

    /**
     * Maps each frequency to its radio button; onFrequency reads this map in reverse to turn a
     * checked id back into a frequency.
     */
    private val frequencyIds = mapOf(
        TransferFrequencyEnum.IMMEDIATE to R.id.transferDetailImmediate,
        TransferFrequencyEnum.DELAYED to R.id.transferDetailDelayed,
        TransferFrequencyEnum.STANDING to R.id.transferDetailStanding
    )
    /**
     * Each periodicity maps to a pair: its radio button id (first) and its label string (second).
     */
    private val periodicityIds = mapOf(
        TransferPeriodicityEnum.WEEKLY to (R.id.transferDetailWeekly to R.string.transfer_periodicity_weekly),
        TransferPeriodicityEnum.MONTHLY to (R.id.transferDetailMonthly to R.string.transfer_periodicity_monthly),
        TransferPeriodicityEnum.QUARTERLY to (R.id.transferDetailQuarterly to R.string.transfer_periodicity_quarterly),
        TransferPeriodicityEnum.HALF_YEARLY to (R.id.transferDetailHalfYearly to R.string.transfer_periodicity_half_yearly),
        TransferPeriodicityEnum.YEARLY to (R.id.transferDetailYearly to R.string.transfer_periodicity_yearly)
    )

    /**
     * A checked id that is not in the map, such as -1 when the group is cleared, is ignored.
     */
    private val onFrequency = RadioGroup.OnCheckedChangeListener { _, id ->
        frequencyIds.entries.firstOrNull { it.value == id }?.let { presenter.frequencyChanged(it.key) }
    }
    /**
     * Looks up the pair's first element, the radio id; unknown ids are ignored here too.
     */
    private val onPeriodicity = RadioGroup.OnCheckedChangeListener { _, id ->
        periodicityIds.entries.firstOrNull { it.value.first == id }?.let { presenter.transferPeriodicityChanged(it.key) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(showHome = true, showTitle = true)
        setTitle(R.string.transfer_detail_title)
        startDate.setTitle(getString(R.string.transfer_detail_start_date))
        dueDate.setTitle(getString(R.string.transfer_detail_due_date))
        frequencies.setOnCheckedChangeListener(onFrequency)
        periodicities.setOnCheckedChangeListener(onPeriodicity)
        // Neither date row opens a picker itself; a picker opens only when the presenter calls
        // setDateLimits or showDateRange.
        startDate.setOnClickListener { presenter.loadDateRange() }
        dueDate.setOnClickListener { presenter.refreshDates() }
        // Every keystroke in either field is sent to the presenter at once.
        label.addTextChangedListener { presenter.accountCreditChanged(it.toString()) }
        reference.addTextChangedListener { presenter.accountCreditRefChanged(it.toString()) }
        submit.setOnClickListener {
            // No data is attached to the result; the caller only learns that the user confirmed.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun closeScreen() = finish()

    /**
     * getValue throws for a periodicity that has no entry in periodicityIds.
     */
    override fun getPeriodicityLabel(periodicity: TransferPeriodicityEnum): String = getString(periodicityIds.getValue(periodicity).second)

    /**
     * Blanks both displayed dates; the rows themselves stay visible.
     */
    override fun onDateCleared() {
        startDate.setValue("")
        dueDate.setValue("")
    }

    /** The last execution is picked between [startDate] (one period after the first) and later dates. */
    override fun showDateRange(startDate: LocalDateTime, endDate: LocalDateTime) =
        pickDate(startDate, startDate) { presenter.setExecutionDate(it) }

    /** The first execution is picked from [maxDate] (tomorrow for a later transfer) on; [minDate] is shown first. */
    override fun setDateLimits(minDate: LocalDateTime, maxDate: LocalDateTime) =
        pickDate(minDate, maxDate) { presenter.setStartDate(it) }

    /**
     * DatePicker months run 0 to 11 and LocalDateTime months run 1 to 12, so the month is shifted
     * both ways; picking March passes 2, which is stored as 3. Every picked date is set to noon.
     */
    private fun pickDate(shown: LocalDateTime, from: LocalDateTime, onPicked: (LocalDateTime) -> Unit) {
        DatePickerDialog(this, { _, year, month, day -> onPicked(LocalDateTime.of(year, month + 1, day, 12, 0)) },
            shown.year, shown.monthValue - 1, shown.dayOfMonth).apply {
            // Days before the day of from cannot be picked, counted from midnight of that day in
            // the device's time zone.
            datePicker.minDate = from.toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        }.show()
    }

    override fun showImmediateMode() = showDates(start = false, due = false)

    override fun showDelayedMode(transfer: Transfer) = showDates(start = true, due = false)

    override fun showStandingMode(transfer: Transfer) {
        showDates(start = true, due = true)
        // A periodicity code with no radio button leaves the current check as it is.
        periodicityIds[TransferPeriodicityEnum.fromCode(transfer.periodicity.code)]?.let { check(periodicities, it.first, onPeriodicity) }
    }

    /**
     * The periodicity choice appears only together with the due date, which only standing mode
     * shows.
     */
    private fun showDates(start: Boolean, due: Boolean) {
        startDate.isVisible = start
        dueDate.isVisible = due
        periodicities.isVisible = due
    }

    override fun showTransfer(transfer: Transfer) {
        // Only empty fields are filled, so text the user has typed survives later redraws.
        if (label.text.isEmpty()) label.setText(transfer.transferLabel.orEmpty())
        if (reference.text.isEmpty()) reference.setText(transfer.reference.orEmpty())
        startDate.setValue(transfer.startDate().toDisplayDate())
        dueDate.setValue(transfer.executionDate().toDisplayDate())
    }

    override fun showFrequencies(transfer: Transfer, frequencyList: List<TransferFrequencyEnum>) {
        // Radio buttons for frequencies not offered are hidden.
        frequencyIds.forEach { (frequency, id) -> findViewById<View>(id).isVisible = frequency in frequencyList }
        val current = TransferFrequencyEnum.fromCode(transfer.frequency.code)
        // The current frequency is checked without notifying the presenter, and the matching mode
        // then sets which rows are visible.
        check(frequencies, frequencyIds.getValue(current), onFrequency)
        when (current) {
            TransferFrequencyEnum.IMMEDIATE -> showImmediateMode()
            TransferFrequencyEnum.DELAYED -> showDelayedMode(transfer)
            TransferFrequencyEnum.STANDING -> showStandingMode(transfer)
        }
    }

    /** Checks [id] in [group] without telling the presenter, which set it. */
    private fun check(group: RadioGroup, id: Int, listener: RadioGroup.OnCheckedChangeListener) {
        // The listener is detached during the check so group.check does not call the presenter
        // back.
        group.setOnCheckedChangeListener(null)
        group.check(id)
        group.setOnCheckedChangeListener(listener)
    }

    override fun setSubmitEnabled(enable: Boolean) {
        submit.isEnabled = enable
    }

    /** Shown as the other errors of the screen are, in a dialog. */
    override fun showPeriodicityError(message: String) = showErrorMessage(message)

    /**
     * Hides the whole reference field, with its helper text.
     */
    override fun hideDebtorEdition() {
        referenceLayout.isVisible = false
    }

    override fun showReferenceDebtor(typeHelperLabel: StringFactory, showRefDebtorEdition: Boolean) {
        referenceLayout.isVisible = true
        // An empty helper text is set as null, so no helper line is shown.
        referenceLayout.helperText = typeHelperLabel.interpret(this).ifEmpty { null }
        // The field stays visible but is read-only unless the presenter allows editing.
        reference.isEnabled = showRefDebtorEdition
    }

    override fun showExecutionDate(dateFormatted: String) = startDate.setValue(dateFormatted)

    override fun showDueDate(dateFormatted: String) = dueDate.setValue(dateFormatted)

    /**
     * Intentionally empty on this screen.
     */
    override fun refreshFrequency() = Unit

    /**
     * The message area is shared between the empty state and the Wero text; showDefault hides it
     * for both.
     */
    override fun showEmptyState() {
        message.setText(R.string.transfer_detail_empty)
        message.isVisible = true
    }

    override fun showWeroMessage(message: String) {
        this.message.text = message
        this.message.isVisible = true
    }

    override fun showDefault() {
        message.isVisible = false
    }
}
