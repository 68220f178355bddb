package fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.adapter

import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.ui.databinding.ListItemLabelDetailBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class InformationItemAdapter(model: InformationEntry) :
    ItemAdapter<InformationEntry>(model = model, layoutResourceId = R.layout.list_item_label_detail) {

    /**
     * Runs each time a recycled view shows this entry, so every field is overwritten here.
     */
    override fun BaseViewHolder.bind() {
        ListItemLabelDetailBinding.bind(itemView).apply {
            titleTextView.text = model.information.title
            detailTextView.text = model.label
            iconImageView.setImageResource(model.iconRes)

            // Set on every bind so a reused row calls back with this entry's information, not a
            // previous one's.
            itemView.setOnClickListener {
                model.onItemClicked(model.information)
            }
        }
    }
}
