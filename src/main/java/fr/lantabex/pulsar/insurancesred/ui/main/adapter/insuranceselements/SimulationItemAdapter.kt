/*
 * Fills a simulation tile from an InsurancesSimulation: characteristic as description, formula as
 * title, a formatted contract number and the type pictogram. A tap on the tile passes the
 * simulation to onClick.
 */
package fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements

import android.view.View
import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.databinding.InsurancesItemSimulationTileBinding
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSimulation
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringOf
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.getDrawableCompat

class SimulationItemAdapter(
    model: InsurancesSimulation,
    private val onClick: (InsurancesSimulation) -> Unit = {}
) : ItemAdapter<InsurancesSimulation>(model, R.layout.insurances_item_simulation_tile) {

    override fun BaseViewHolder.onBindViewHolder() {
        val content = model

        InsurancesItemSimulationTileBinding.bind(itemView).apply {
            // characteristic and formula are assigned directly, so their values are shown without
            // any formatting.
            descriptionText.text = content.characteristic
            // Uses the same contract number format resource as ContractItemAdapter, so both tiles
            // present the number alike.
            amountText.text = stringOf(R.string.insurances_contract_number_format, content.contractId)
                .interpret(context)

            titleText.text = content.formula

            // A type without pictogramRes gives a null drawable, clearing the icon left by any
            // earlier binding.
            iconView.setImageDrawable(content.type.pictogramRes?.let { drawableResource ->
                context.getDrawableCompat(drawableResource)
            })

            itemView.setOnClickListener { it.onItemClick() }
        }
    }

    private fun View.onItemClick() {
        onClick(model)
    }
}
