/*
 * Binds one option detail row: a title resolved against the context and an icon on the start side.
 * When the row has content, it also gets an arrow and a tap handler that expands or collapses that
 * content. handleDetailToggle uses the content view's current height as its open or closed state.
 * It either animates to the measured text height with the arrow turned to 180 degrees, or
 * collapses to zero with the arrow back at 0.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionDetailItemBinding
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionChoiceDetail
import fr.lantabex.pulsar.internationaloptionred.utils.animateCollapse
import fr.lantabex.pulsar.internationaloptionred.utils.animateExpandToHeight
import fr.lantabex.pulsar.internationaloptionred.utils.animateRotation
import fr.lantabex.pulsar.internationaloptionred.utils.measureTextHeight
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class OptionChoiceDetailAdapter(model: InternationalOptionChoiceDetail) : ItemAdapter<InternationalOptionChoiceDetail>(
    model,
    R.layout.international_option_detail_item
) {

    override fun BaseViewHolder.onBindViewHolder() {
        val binding = InternationalOptionDetailItemBinding.bind(itemView)
        binding.valueText.text = model.title.interpret(context)
        // The icon goes in the left slot only, and the top, right and bottom slots are cleared.
        binding.valueText.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(context, model.icon),
            null,
            null,
            null
        )
        // Rows with empty content never make the arrow visible or get a toggle here, so they
        // cannot be expanded.
        if (model.content.isNotEmpty()) {
            binding.optionDetailContent.text = model.content
            binding.optionDetailArrow.visibility = View.VISIBLE
            InstrumentationCallbacks.C(binding.container) { v -> handleDetailToggle(this, binding, v) }
        }
    }

    private fun handleDetailToggle(holder: BaseViewHolder, binding: InternationalOptionDetailItemBinding, v: View) {
        // One duration, taken from the platform's medium animation time, is shared by the resize
        // and the arrow rotation so they move together.
        val animationDuration = holder.context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        // A height of 0 counts as collapsed. The target height is measured from the text at the
        // row's full width, because a collapsed view has no height of its own to expand to.
        if (binding.optionDetailContent.height == 0) {
            binding.optionDetailContent.animateExpandToHeight(
                animationDuration,
                binding.optionDetailContent.measureTextHeight(
                    holder.context,
                    maxWidth = binding.root.width
                )
            )
            binding.optionDetailArrow.animateRotation(animationDuration, 180f)
        } else {
            binding.optionDetailContent.animateCollapse(animationDuration)
            binding.optionDetailArrow.animateRotation(animationDuration, 0f)
        }
    }
}
