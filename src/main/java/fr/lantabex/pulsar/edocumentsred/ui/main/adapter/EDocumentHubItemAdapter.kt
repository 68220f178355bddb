/*
 * Binds one hub entry into a list row with a title, a subtitle and an optional picto, and reports
 * a tap on the row by passing the entry's feature to the supplied callback.
 */
package fr.lantabex.pulsar.edocumentsred.ui.main.adapter

import android.view.View

import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures
import fr.lantabex.pulsar.edocumentsred.ui.main.EdocumentHubUIItem
import fr.lantabex.pulsar.ui.databinding.ListItemLabelSublabelPictoBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class EDocumentHubItemAdapter(
    model: EdocumentHubUIItem,
    private val callback: (EdocumentsFeatures) -> Unit
) : ItemAdapter<EdocumentHubUIItem>(model, R.layout.list_item_label_sublabel_picto) {

    override fun BaseViewHolder.onBindViewHolder() {
        with(ListItemLabelSublabelPictoBinding.bind(itemView)) {
            // With no image resource the picto view is set to GONE, so a row bound earlier to an
            // entry that had an image does not keep showing it.
            picto.visibility = if (model.picto != null) View.VISIBLE else View.GONE
            model.picto?.let { picto.setImageResource(it) }
            title.text = model.title
            subtitle.text = model.subtitle

            // Each bind sets a new listener, so a tap sends the feature of the model this adapter
            // holds.
            root.setOnClickListener {
                callback(model.feature)
            }
        }
    }
}
