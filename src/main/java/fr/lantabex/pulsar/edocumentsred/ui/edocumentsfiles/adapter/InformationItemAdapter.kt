/*
 * Binds an InformationEntry to the label/detail list row. The document title fills the label, the
 * precomputed holder/date text fills the detail, and the entry's icon is shown. A click anywhere
 * on the row hands the information back through the entry's callback.
 */
package fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.adapter

import android.widget.ImageView
import android.widget.TextView
import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.ui.databinding.ListItemLabelDetailBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class InformationItemAdapter(model: InformationEntry) :
    ItemAdapter<InformationEntry>(model = model, layout = R.layout.list_item_label_detail) {

    override fun BaseViewHolder.onBindViewHolder() {
        ListItemLabelDetailBinding.bind(itemView).root.apply {
            findViewById<TextView>(R.id.label).text = model.information.title
            findViewById<TextView>(R.id.detail).text = model.label
            findViewById<ImageView>(R.id.icon).setImageResource(model.iconRes)

            // Set on every bind, replacing the previous listener, so a recycled view calls the
            // newly bound model.
            itemView.setOnClickListener {
                model.onItemClicked(model.information)
            }
        }
    }
}
