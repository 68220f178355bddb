/*
 * Binds one AdditionalSuggestion to a list row whose whole item view is clickable, sending the
 * model back to onClick, which does nothing by default.
 */
package fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements

import android.view.View
import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.databinding.InsurancesAdditionalSuggestionItemBinding
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.AdditionalSuggestion
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class AdditionalSuggestionItemAdapter(
    model: AdditionalSuggestion,
    private val onClick: (AdditionalSuggestion) -> Unit = {}
) : ItemAdapter<AdditionalSuggestion>(model, R.layout.insurances_additional_suggestion_item) {

    override fun BaseViewHolder.onBindViewHolder() {
        InsurancesAdditionalSuggestionItemBinding.bind(itemView).apply {
            // The label is a string resource id; when it is null, the text is set to null, so the
            // row shows no text.
            textView.text = model.label?.let { context.getString(it) }
            itemView.setOnClickListener { it.onItemClick() }
        }
    }

    // Reads model at click time, so the callback gets this adapter's own model whatever view fired
    // it.
    private fun View.onItemClick() {
        onClick(model)
    }
}
