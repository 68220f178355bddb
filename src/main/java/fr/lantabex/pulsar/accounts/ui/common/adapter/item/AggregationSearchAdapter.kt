/*
 * Binds the search call-to-action row in the bank list; the whole row invokes searchClicked and
 * reads no data from the model.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.list.AggregationBankListRow.SearchUIModel
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * Search CTA to bind on the recyclerview holder.
 */
internal class AggregationSearchAdapter(model: SearchUIModel, private val searchClicked: () -> Unit) :
        ItemAdapter<SearchUIModel>(model, R.layout.aggregation_bank_list_item_search) {

    override fun BaseViewHolder.onBindViewHolder() {
        itemView.run {
            // Set again on every bind, so a recycled view always calls this adapter's callback.
            setOnClickListener { searchClicked() }
        }
    }
}
