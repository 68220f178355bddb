/*
 * Binds a simulator card from an InsurancesSimulator whose type supplies the card label resource
 * and the pictogram. The card shows content and reacts to taps only when the label exists, and a
 * tap hands the simulator to onClick.
 */
package fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements

import android.view.View
import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.databinding.InsurancesSimulatorItemBinding
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSimulator
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringOf
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.getDrawableCompat

class SimulatorItemAdapter(
    model: InsurancesSimulator,
    private val onClick: (InsurancesSimulator) -> Unit = {}
) : ItemAdapter<InsurancesSimulator>(model, R.layout.insurances_simulator_item) {

    override fun BaseViewHolder.onBindViewHolder() {
        val content = model

        // The icon, label and listener are bound only when the type has a simulator label;
        // otherwise all of them are cleared.
        content.type.simulatorCardLabel?.let { labelResId ->
            InsurancesSimulatorItemBinding.bind(itemView).apply {
                // Even in the labelled branch the pictogram is optional; a missing one clears the
                // icon.
                icon.setImageDrawable(content.type.pictogramRes?.let { drawableResource ->
                    context.getDrawableCompat(drawableResource)
                })

                label.text = stringOf(labelResId).interpret(context)

                cardView.setOnClickListener { it.onItemClick() }
            }
        } ?: InsurancesSimulatorItemBinding.bind(itemView).apply {
            icon.setImageDrawable(null)
            label.text = null
            cardView.setOnClickListener(null)
        }
    }

    private fun View.onItemClick() {
        onClick(model)
    }
}
