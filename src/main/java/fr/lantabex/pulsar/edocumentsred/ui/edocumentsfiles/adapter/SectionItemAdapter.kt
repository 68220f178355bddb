/*
 * Renders a SectionEntry as a header row in the eDocument file list by writing the entry's title
 * into the header layout's text view.
 */
package fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.adapter

import android.widget.TextView
import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.databinding.EdocumentsItemFileInformationHeaderBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal class SectionItemAdapter(model: SectionEntry) :
    ItemAdapter<SectionEntry>(model, R.layout.edocuments_item_file_information_header) {
    override fun BaseViewHolder.onBindViewHolder() {
        val binding = EdocumentsItemFileInformationHeaderBinding.bind(itemView)

        // Looked up by id through the binding's root rather than a generated binding property.
        binding.root.findViewById<TextView>(R.id.text_view).text = model.title
    }
}
