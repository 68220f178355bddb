/*
 * Binds one bank in the aggregation bank list. It loads the icon through getDrawableCompat and
 * shows the name resolved with interpret. Tapping the row calls
 * openAggregationBankAuthentification with the bank's id.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import android.widget.ImageView
import android.widget.TextView
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.list.AggregationBankListRow.BankUIModel
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.getDrawableCompat

/**
 * Bank name with icon element to bind on the recyclerview holder.
 */
internal class BankAdapter(model: BankUIModel, val openAggregationBankAuthentification: (Int) -> Unit) : ItemAdapter<BankUIModel>
    (model, R.layout.aggregation_bank_list_item_bank) {
    @Suppress("RedundantSamConstructor")
    override fun BaseViewHolder.onBindViewHolder() {
        itemView.run {
            findViewById<ImageView>(R.id.bankIcon).setImageDrawable(context.getDrawableCompat(
                    model.icon))
            // This model's name is interpreted against the context, whereas the search-result row
            // displays its model's name as plain text.
            findViewById<TextView>(R.id.bankName).text = model.name.interpret(context)

            // The listener is replaced on each bind, so a recycled view opens the bank it
            // currently shows.
            setOnClickListener { openAggregationBankAuthentification(model.id) }
        }
    }
}
