/*
 * Renders one date field of the bank authentication form as a list item and fills it only through
 * a Material date picker. Focusing or tapping the text opens the picker. A confirmed choice is
 * converted to a LocalDate, sent to onValueChanged with the field's name, and written back into
 * the text in display format.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication.adapters

import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.databinding.AggregationBankFieldDateBinding
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.model.AggregationFieldRow
import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.sdk.utils.date.toLocalDate
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import java.time.LocalDate

class AggregationDateAdapter(
    model: AggregationFieldRow.Date,
    private val fragmentManager: FragmentManager,
    val onValueChanged: (fieldName: String, date: LocalDate) -> Unit
) : ItemAdapter<AggregationFieldRow.Date>(model, R.layout.E) {

    /**
     * Built once per adapter with today's UTC date preselected, and reused for every opening of
     * this field.
     */
    private val datePicker: MaterialDatePicker<Long> = MaterialDatePicker.Builder.datePicker()
        .setTitleText(model.label)
        .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
        .build()

    override fun BaseViewHolder.onBindViewHolder() {
        with(AggregationBankFieldDateBinding.bind(itemView)) {
            layout.hint = model.label
            text.apply {
                // The date is entered through the picker only
                showSoftInputOnFocus = false
                // Focus and click are both needed: the first tap on an unfocused field only gives
                // it focus, while later taps on the focused field arrive as clicks.
                setOnFocusChangeListener { _, hasFocus -> if (hasFocus) showDatePicker(this) }
                setOnClickListener { showDatePicker(this) }

                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                    // Any text change, including the picker writing a date, clears the error shown
                    // on the layout.
                    override fun afterTextChanged(s: Editable?) {
                        this@with.layout.error = null
                    }
                })
            }
        }
    }

    private fun showDatePicker(dateField: TextInputEditText) {
        // Listeners are cleared first because the picker is shared across openings. Without this,
        // each opening would add one more listener, and a single confirmation would call
        // onValueChanged several times.
        datePicker.clearOnPositiveButtonClickListeners()
        datePicker.addOnPositiveButtonClickListener { selection ->
            val date = selection.toLocalDate()
            onValueChanged(model.fieldName, date)
            dateField.setText(date.format(DateFormatter.displayFormatter()))
        }

        datePicker.show(fragmentManager, null)
    }
}
