/*
 * Binds the aggregation entry-point row; its only behaviour is forwarding taps on its button to
 * entryPointClicked.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import android.widget.Button
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.account.model.AccountListRow.AggregationEntryPointUIModel
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * Entry point to bind on the recyclerview holder.
 */

internal class AggregationEntryPointAdapter(model: AggregationEntryPointUIModel,
                                            private val entryPointClicked: () -> Unit)
    : ItemAdapter<AggregationEntryPointUIModel>(model, R.layout.account_list_item_aggregation_entry_point) {

    override fun BaseViewHolder.onBindViewHolder() {
        itemView.run {
            // Only the button is clickable, not the whole row as in the account and card rows; the
            // listener is replaced on each bind.
            findViewById<Button>(R.id.aggregationEntryPointButton).setOnClickListener {
                entryPointClicked()
            }
        }
    }
}
