/*
 * Provides the title row of the bank list; binding writes nothing, so the row shows only what its
 * layout defines.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.list.AggregationBankListRow.TitleUIModel
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * Bankd titled list.
 */
internal class AggregationTitleAdapter(model: TitleUIModel) : ItemAdapter<TitleUIModel>
    (model, R.layout.aggregation_bank_list_item_title) {

    override fun BaseViewHolder.onBindViewHolder() {
        // unused
    }
}
