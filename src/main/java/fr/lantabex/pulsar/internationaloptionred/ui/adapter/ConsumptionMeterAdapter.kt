/*
 * Binds one consumption meter row. The type code picks the title, and the threshold decides
 * whether the row shows unlimited text or a progress meter. For a limited meter, the remaining
 * units are shown as text. Threshold, ongoing and remaining are also passed as amounts to the
 * meter widget, whose colours come from the used fraction.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.adapter

import android.view.View
import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionConsumptionItemBinding
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionConsumptionMeter
import fr.lantabex.pulsar.transfer.domain.model.IdType
import fr.lantabex.pulsar.sdk.domain.model.ProgressAndOngoingEntity
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.domain.model.getOngoingColors
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class ConsumptionMeterAdapter(model: InternationalOptionConsumptionMeter) : ItemAdapter<InternationalOptionConsumptionMeter>(
    model,
    R.layout.international_option_consumption_item
) {

    override fun BaseViewHolder.onBindViewHolder() {
        val binding = InternationalOptionConsumptionItemBinding.bind(itemView)
        // Unknown type codes leave the title empty instead of failing.
        binding.titleText.text = when (model.type) {
            "P" -> context.getString(R.string.international_option_consumption_type_p)
            "V" -> context.getString(R.string.international_option_consumption_type_v)
            "R" -> context.getString(R.string.international_option_consumption_type_r)
            else -> ""
        }
        // The meter is hidden in exactly the case where the unlimited text is shown below, so
        // these two checks must stay in step.
        binding.consumptionThresholdAndOngoing.visibility = if (model.threshold != MAX_UNITS) View.VISIBLE else View.GONE
        if (model.threshold == MAX_UNITS) {
            binding.amountText.text = context.getString(R.string.international_option_consumption_unlimited)
        } else {
            val ongoing = model.ongoing.toDouble()
            val threshold = model.threshold.toDouble()
            // With threshold 10 and ongoing 4, getOngoingColors gets 0.4 and the amount text reads
            // 6. The first colour of the pair and then the second go into the entity.
            val progressAndOngoingColors = getOngoingColors(ongoing / threshold)
            binding.amountText.text = (model.threshold - model.ongoing).toString()
            // animate = false draws the meter straight at its final state on every bind.
            binding.consumptionThresholdAndOngoing.bind(
                ProgressAndOngoingEntity(
                    IdType("", ""),
                    Amount(threshold),
                    Amount(ongoing),
                    Amount(threshold - ongoing),
                    progressAndOngoingColors.first,
                    progressAndOngoingColors.second
                ), animate = false
            )
        }
    }

    companion object {
        // Threshold value meaning the consumption has no limit
        private const val MAX_UNITS = 99
    }
}
