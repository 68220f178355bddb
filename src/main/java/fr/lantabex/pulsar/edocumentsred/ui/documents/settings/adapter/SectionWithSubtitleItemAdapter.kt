/*
 * Binds any SectionSubtitleData to a section header row. It sets the title, then shows or hides
 * the subtitle depending on whether one is given.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter

import android.view.View
import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.databinding.EdocumentsItemSectionHeaderBinding
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class SectionWithSubtitleItemAdapter<T : SectionSubtitleData>(
        model: T
) : ItemAdapter<T>(model, R.layout.edocuments_item_section_header) {

    override fun BaseViewHolder.onBindViewHolder() {
        val binding = EdocumentsItemSectionHeaderBinding.bind(itemView)
        binding.title.text = interpret(model.title, context)

        // The subtitle view is only shown when a subtitle is provided
        model.subTitle?.let {
            binding.subtitle.text = interpret(it, context)
            binding.subtitle.visibility = View.VISIBLE
        } ?: run {
            binding.subtitle.text = null
            binding.subtitle.visibility = View.GONE
        }
    }
}
