/*
 * Binds a typed field of the sign-in form. The field's label becomes the hint, the input is masked
 * for password rows, and a watcher reports every text change with the field's name.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication.adapters

import android.text.InputType
import android.text.TextWatcher
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.model.AggregationFieldRow
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * A typed field of a bank's sign-in form; each change reaches [onValueChanged].
 */
class AggregationTextAdapter(
    model: AggregationFieldRow.Text,
    val onValueChanged: (fieldName: String, value: String) -> Unit
) : ItemAdapter<AggregationFieldRow.Text>(model, R.layout.aggregation_bank_field_text) {

    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<TextInputLayout>(R.id.layout).hint = model.label
        findViewById<TextInputEditText>(R.id.text).apply {
            // The text class combined with the password variation hides the typed characters.
            if (model.isPassword) inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // A holder bound before for another field keeps only this field's watcher.
            (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
            // The watcher returned here is stored in the view's tag, which is how the removal
            // above finds it on the next bind. A null editable is reported as an empty string.
            tag = doAfterTextChanged { onValueChanged(model.fieldName, it?.toString().orEmpty()) }
        }
    }
}
