/*
 * Binds one carousel card showing an option's label, price and youth price note. A tap is reported
 * as the holder's layout position instead of the model, so the owner maps the position back to an
 * option.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.adapter

import android.view.View
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionChoiceCarouselItemBinding
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionDetail
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class OptionChoiceItemAdapter(
    model: InternationalOptionDetail,
    private val onClick: (layoutPosition: Int) -> Unit
) : ItemAdapter<InternationalOptionDetail>(
    model,
    R.layout.international_option_choice_carousel_item
) {

    override fun BaseViewHolder.onBindViewHolder() {
        val binding = InternationalOptionChoiceCarouselItemBinding.bind(itemView)
        val item = model
        binding.titleText.text = item.label
        binding.valueText.text = item.price
        binding.captionText.text = item.youthPriceInfo
        // The lambda keeps the bound holder, so the position is read when the tap happens, not
        // when the card is bound.
        InstrumentationCallbacks.C(binding.root) { v -> handleItemClick(this, v) }
    }

    private fun handleItemClick(holder: BaseViewHolder, v: View) {
        onClick(holder.layoutPosition)
    }
}
