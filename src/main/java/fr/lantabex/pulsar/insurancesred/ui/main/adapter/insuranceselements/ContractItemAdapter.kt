/*
 * Fills a contract tile from an InsurancesContract with its status label, contract number, effect
 * date, an optional subtitle and the type pictogram. A tap anywhere on the tile forwards the
 * contract to onClick. Formatted texts go through stringOf(...).interpret(context), while the date
 * title uses context.getString directly.
 */
package fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements

import android.view.View
import androidx.core.content.ContextCompat
import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.databinding.InsurancesContractsItemContractTileBinding
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesContract
import fr.lantabex.pulsar.sdk.utils.date.toDisplayFormat
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringOf
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class ContractItemAdapter(
    model: InsurancesContract,
    private val onClick: (InsurancesContract) -> Unit = {}
) : ItemAdapter<InsurancesContract>(model, R.layout.insurances_contracts_item_contract_tile) {

    override fun BaseViewHolder.onBindViewHolder() {
        val content = model

        InsurancesContractsItemContractTileBinding.bind(itemView).apply {
            statusText.text = content.label
            amountText.text = stringOf(R.string.insurances_contract_number_format, content.contractId)
                .interpret(context)

            // If effectDate is null, or its display form is null, the title becomes an empty
            // string rather than the format string with a missing argument.
            titleText.text =
                (content.effectDate?.toDisplayFormat())?.let { context.getString(R.string.insurances_contract_effect_date, it) }.orEmpty()

            // The subtitle is set only when both the characteristic and the type's label resource
            // exist; otherwise subtitleText is cleared.
            subtitleText.text = ""
            content.characteristic?.let { characteristic ->
                content.type.contractCharacteristicLabelRes?.let { resId ->
                    subtitleText.text = stringOf(resId, characteristic)
                        .interpret(context)
                }
            }

            // A type without pictogramRes gives a null drawable, which clears any icon left from
            // an earlier bind of this view.
            iconView.setImageDrawable(content.type.pictogramRes?.let { ContextCompat.getDrawable(context, it) })

            itemView.setOnClickListener { it.onItemClick() }
        }
    }

    private fun View.onItemClick() {
        onClick(model)
    }
}
