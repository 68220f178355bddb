/*
 * Draws one ContractMenu as a label row using list_item_label. A tap on the row calls the callback
 * with that same model.
 */
package fr.lantabex.pulsar.insurancesred.ui.detail.adapter

import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.domain.model.ContractMenu
import fr.lantabex.pulsar.ui.adapters.bindLabelItem
import fr.lantabex.pulsar.ui.databinding.ListItemLabelBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * Contract menu item renderer.
 */
class ContractMenuAdapter(model: ContractMenu, private val callback: (ContractMenu) -> Unit) :
    ItemAdapter<ContractMenu>(
        model,
        R.layout.list_item_label
    ) {
    override fun BaseViewHolder.onBindViewHolder() {
        ListItemLabelBinding.bind(itemView).let { productView ->
            productView.bindLabelItem(model.label)
                .setOnClickListener {
                    // The bound model itself is passed, so the activity's lambda can read its
                    // redirectionModel.
                    callback(model)
                }
        }
    }
}
