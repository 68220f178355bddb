/*
 * Shows a loading row while the bank list loads; binding starts the progress bar.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.list.AggregationBankListRow.LoadUIModel
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar

/**
 * Loader to indicate that it is loading bank element list.
 */
internal class AggregationLoaderAdapter(model: LoadUIModel) : ItemAdapter<LoadUIModel>
    (model, R.layout.aggregation_bank_list_item_loader) {

    /**
     * The cast requires the layout's root view to be a ContentLoadingProgressBar; any other root
     * type throws ClassCastException when the row is bound.
     */
    override fun BaseViewHolder.onBindViewHolder() {
        (itemView as ContentLoadingProgressBar).show()
    }
}
