/*
 * Shows one InsurancesSuggestion as a tile: it fills the description, title and optional icon, and
 * passes taps on the whole row to the given callback.
 */
package fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements

import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.databinding.InsurancesContractsItemSuggestionTileBinding
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSuggestion
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.getDrawableCompat

internal class SuggestionItemAdapter(
    model: InsurancesSuggestion,
    private val onClick: (model: InsurancesSuggestion) -> Unit = {}
) : ItemAdapter<InsurancesSuggestion>(model, R.layout.insurances_contracts_item_suggestion_tile) {

    override fun BaseViewHolder.onBindViewHolder() {
        val view = InsurancesContractsItemSuggestionTileBinding.bind(itemView)
        with(view) {
            descriptionText.text = model.label
            // When pictogramRes is null, the drawable is null, which clears any icon left over
            // from an earlier bind of a recycled view.
            iconView.setImageDrawable(model.type.pictogramRes?.let { icon ->
                context.getDrawableCompat(icon)
            })
            titleText.text = model.actionLabel
            // The listener is set again on every bind, so a recycled row always reports the model
            // it is showing now.
            itemView.setOnClickListener { onClick(model) }
        }
    }

}
