/*
 * Lets the user edit an existing transfer's amount plus either its scheduled execution date or its
 * end date, as the passive view of an MVP pair whose presenter is injected. The presenter picks
 * the date mode by calling displayDelayedEditableValues or displayStandingEditableValues, and
 * calls showTransferAmount to wire the amount field and validate button. User input flows back
 * through onAmountChanged, onAmountFocusLeft, the date pickers and onValidate. After validation,
 * showTransferValidated hides the fields behind a loader, and displayLoaderSuccess or
 * displayLoaderError then swap the validate button for an action button.
 */
package fr.lantabex.pulsar.transfer.ui.historyedition

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.utils.date.MinimumDateValidator
import fr.lantabex.pulsar.sdk.utils.date.toDisplayString
import fr.lantabex.pulsar.sdk.utils.date.toEpochMillis
import fr.lantabex.pulsar.sdk.utils.date.toLocalDateTime
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orZero
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferHistoryEditionBinding
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils
import fr.lantabex.pulsar.ui.utils.setClearAction
import java.time.LocalDateTime
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

class TransferHistoryEditionActivity : MvpActivity<TransferHistoryEditionContract.View, TransferHistoryEditionContract.Presenter>(), TransferHistoryEditionContract.View {
    /**
     * Inflated on first access, which is the setContentView call in initView; no locking because
     * it is only touched from UI callbacks.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { TransferHistoryEditionBinding.inflate(layoutInflater) }
    override val presenter: TransferHistoryEditionContract.Presenter by inject()
    /**
     * Caches the last state the presenter asked for, so repeated identical requests skip touching
     * the button; it starts false to match the disabled button set in showTransferAmount.
     */
    private var validateEnabled = false

    override fun initView(savedInstanceState: Bundle?) {
        tagManager.track("virements_application_Pageload_modificationvirement")
        setContentView(binding.root)
        // The result is set to cancelled up front, so leaving by back or finishEdition reports
        // RESULT_CANCELED unless finishWithReload replaces it.
        setResult(RESULT_CANCELED, intent)
        setupToolbar(true)
    }

    fun providePresenter() = presenter

    /**
     * Delayed mode: the field shows executionDate (empty text when null), a tap asks the presenter
     * to open the picker, and the clear action empties the text and passes null to
     * setScheduledDate.
     */
    override fun displayDelayedEditableValues(transfer: Transfer) {
        with(binding.textTransferEditionDate) {
            text = transfer.executionDate?.toDisplayString().orEmpty()
            setOnClickListener { presenter.onScheduledDateClicked() }
        }
        with(binding.inputLayoutTransferEditionDate) {
            hint = getString(R.string.transfer_history_edition_scheduled_date_hint)
            setClearAction { it?.setText(""); presenter.setScheduledDate(null) }
        }
    }

    override fun showDateError(message: String) {
        binding.inputLayoutTransferEditionDate.error = message
    }

    override fun showDateText(dateFormatted: String) {
        binding.textTransferEditionDate.text = dateFormatted
    }

    override fun showSelectedDateText(dateFormatted: String) {
        binding.textTransferEditionDate.text = dateFormatted
    }

    /**
     * The button is written only when the requested value differs from the cache, but the cache is
     * updated every time.
     */
    override fun setValidateEnabled(enable: Boolean) {
        if (validateEnabled != enable) {
            binding.transferHistoryEditionValidButton.isEnabled = enable
            binding.transferHistoryEditionValidButton.isClickable = enable
        }
        validateEnabled = enable
    }

    /**
     * Standing mode mirrors the delayed one but reads endDate and reports through
     * onStandingDateClicked and setStandingDate.
     */
    override fun displayStandingEditableValues(transfer: Transfer) {
        with(binding.textTransferEditionDate) {
            text = transfer.endDate?.toDisplayString().orEmpty()
            setOnClickListener { presenter.onStandingDateClicked() }
        }
        with(binding.inputLayoutTransferEditionDate) {
            hint = getString(R.string.transfer_history_edition_end_date_hint)
            setClearAction { it?.setText(""); presenter.setStandingDate(null) }
        }
    }

    override fun clearDateError() {
        binding.inputLayoutTransferEditionDate.error = null
    }

    /**
     * The validate button starts disabled here and stays so until the presenter calls
     * setValidateEnabled(true). When isAmountEditable is false the layout is disabled but still
     * shows the amount.
     */
    override fun showTransferAmount(transfer: Transfer) {
        with(binding.transferHistoryEditionValidButton) {
            setOnClickListener {
                presenter.onValidate()
            }
            isEnabled = false
            isClickable = false
        }
        with(binding.editTextTransferEditionAmount) {
            visibility = View.VISIBLE
            if (presenter.isAmountEditable()) {
                binding.inputLayoutTransferEditionAmount.isEnabled = true
                requestFocus()
                binding.inputLayoutTransferEditionAmount.setClearAction()
            } else {
                binding.inputLayoutTransferEditionAmount.isEnabled = false
            }
            setText(transfer.amount.formattedWithoutCurrency())
            // Puts the cursor after the prefilled amount; orZero turns a null length into 0.
            setSelection(text?.length.orZero())
            // Only focus loss is reported, giving the presenter a point to check the amount once
            // the user moves on.
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    presenter.onAmountFocusLeft()
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The text is reformatted in place first, so the presenter receives the
                    // formatted string rather than the raw keystrokes.
                    EditTextUtils.formatAmountText(binding.editTextTransferEditionAmount.text, binding.editTextTransferEditionAmount)
                    presenter.onAmountChanged(binding.editTextTransferEditionAmount.text.toString())
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) = Unit

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) = Unit

            })
        }
    }

    override fun clearAmountError() {
        binding.inputLayoutTransferEditionAmount.error = null
    }

    override fun showAmount(amount: String) {
        binding.editTextTransferEditionAmount.setText(amount)
    }

    override fun showAmountError(message: String) {
        binding.inputLayoutTransferEditionAmount.error = message
    }

    /**
     * When the loader's success animation completes, the action button is shown and runs the
     * caller's buttonAction. The fields stay hidden from showTransferValidated.
     */
    override fun displayLoaderSuccess(buttonAction: () -> Unit) {
        with(binding.loader) {
            finishWithSuccess(getString(R.string.transfer_history_edition_success_title), getString(R.string.transfer_history_edition_success_button)) {
                binding.transferHistoryEditionButtonContainer.visibility = View.VISIBLE
                with(binding.transferHistoryEditionActionButton) {
                    visibility = View.VISIBLE
                    setOnClickListener { buttonAction() }
                }
                binding.transferHistoryEditionValidButton.visibility = View.GONE
            }
        }
    }

    /**
     * On error the action button is a way back to editing: tapping it restores both fields and the
     * validate button, hides itself and hides the loader, leaving the container visible.
     */
    override fun displayLoaderError(message: String) {
        with(binding.loader) {
            finishWithError(
                getString(R.string.transfer_history_edition_error_title),
                message
            ) {
                binding.transferHistoryEditionButtonContainer.visibility = View.VISIBLE
                binding.transferHistoryEditionActionButton.visibility = View.VISIBLE
                binding.transferHistoryEditionValidButton.visibility = View.GONE
                binding.transferHistoryEditionActionButton.setOnClickListener {
                    setFieldsVisibility(true)
                    binding.transferHistoryEditionValidButton.visibility = View.VISIBLE
                    binding.transferHistoryEditionActionButton.visibility = View.GONE
                    hide()
                }
            }
        }
    }

    /**
     * The loader message embeds transferId. Buttons and fields are hidden so nothing can be
     * resubmitted while the request runs.
     */
    override fun showTransferValidated(transferId: String) {
        with(binding.loader) {
            showLoading(getString(R.string.transfer_history_edition_loading_message, transferId))
        }
        binding.transferHistoryEditionButtonContainer.visibility = View.GONE
        setFieldsVisibility(false)
    }

    /**
     * Days before today are blocked by both setStart and the validator. The calendar opens on
     * today's month while preselecting the given date. The chosen day comes back as epoch millis,
     * is converted and passed to setScheduledDate.
     */
    override fun openStartDatePicker(date: LocalDateTime) {
        hideKeyboard()
        val today = LocalDateTime.now()
        val constraints = CalendarConstraints.Builder()
            .setOpenAt(today.toEpochMillis())
            .setStart(today.toEpochMillis())
            .setValidator(MinimumDateValidator(today))
            .build()
        with(
            MaterialDatePicker.Builder.datePicker()
                .setSelection(date.toEpochMillis())
                .setCalendarConstraints(constraints)
                .build()
        ) {
            addOnPositiveButtonClickListener {
                presenter.setScheduledDate(it.toLocalDateTime())
            }
            show(supportFragmentManager, null)
        }
    }

    /**
     * Same constraints as the start picker; only the target differs, the result going to
     * setStandingDate.
     */
    override fun openEndDatePicker(date: LocalDateTime) {
        hideKeyboard()
        val today = LocalDateTime.now()
        val constraints = CalendarConstraints.Builder()
            .setOpenAt(today.toEpochMillis())
            .setStart(today.toEpochMillis())
            .setValidator(MinimumDateValidator(today))
            .build()
        with(
            MaterialDatePicker.Builder.datePicker()
                .setSelection(date.toEpochMillis())
                .setCalendarConstraints(constraints)
                .build()
        ) {
            addOnPositiveButtonClickListener {
                presenter.setStandingDate(it.toLocalDateTime())
            }
            show(supportFragmentManager, null)
        }
    }

    /**
     * Not part of the view contract; the result stays as set in initView.
     */
    fun finishEdition() {
        closeScreen()
    }

    /**
     * Writes the reload action into the launching intent and returns it with RESULT_OK, so the
     * caller can refresh its history.
     */
    override fun finishWithReload() {
        intent.putExtra("TRANSFER_ACTION", "TRANSFER_RELOAD_HISTORY")
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Both input layouts toggle together; GONE also removes them from layout so the loader can
     * take their place.
     */
    private fun setFieldsVisibility(isVisible: Boolean) {
        binding.inputLayoutTransferEditionAmount.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.inputLayoutTransferEditionDate.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun closeScreen() {
        hideKeyboard()
        finish()
    }
}
