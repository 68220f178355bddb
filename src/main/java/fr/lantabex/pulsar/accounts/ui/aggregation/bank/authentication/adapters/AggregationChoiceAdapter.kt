/*
 * Binds a drop-down field of the sign-in form as the field's label plus one button per choice. The
 * buttons are rebuilt on every bind, and each one reports its tap through the callback.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication.adapters

import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.model.AggregationFieldRow
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * A drop-down field of a bank's sign-in form, one button per choice; a tap gives
 * [onChosen] the field, the choice's value and its name.
 */
class AggregationChoiceAdapter(
    model: AggregationFieldRow.Choice,
    val onChosen: (fieldName: String, value: String, name: String) -> Unit
) : ItemAdapter<AggregationFieldRow.Choice>(model, R.layout.aggregation_bank_field_choice) {

    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<TextView>(R.id.label).text = model.label
        findViewById<LinearLayout>(R.id.choices).apply {
            // A recycled holder still has the buttons of its previous bind, so they are cleared
            // first. Otherwise buttons from other fields would pile up.
            removeAllViews()
            model.choices.forEach { choice ->
                addView(MaterialButton(context).apply {
                    // A choice with a null name shows an empty button.
                    text = choice.Name
                    // A null value or name reaches the callback as an empty string, so it always
                    // gets non-null text.
                    setOnClickListener { onChosen(model.fieldName, choice.Value.orEmpty(), choice.Name.orEmpty()) }
                })
            }
        }
    }
}
