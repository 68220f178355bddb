/*
 * Shows a section header row whose model is a string resource id, written into the title view of
 * the section layout.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.personstosubscribeselection.adapter

import android.widget.TextView
import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.ui.databinding.ListItemSectionBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class SectionItemAdapter(
    model: Int,
) : ItemAdapter<Int>(model, R.layout.list_item_section) {

    override fun BaseViewHolder.onBindViewHolder() {
        // setText with an Int looks it up as a string resource, so the model must be a valid
        // string resource id.
        ListItemSectionBinding.bind(itemView).root.findViewById<TextView>(R.id.title).setText(model)
    }
}
