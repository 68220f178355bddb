/*
 * Shows FAQ topics as cards that expand to reveal their content and an optional action button. One
 * expanded flag per adapter position is kept in a map shared by all holders. Tapping a card flips
 * that flag, starts a delayed bounds transition on the attached RecyclerView, asks for a rebind
 * and rotates the arrow. Binding reads the flag to decide content and button visibility and the
 * arrow angle. The action button hands its topic to itemAction.
 */
package fr.lantabex.pulsar.sdk.ui.faq

import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.utils.extension.android.inflate
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toText
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret

internal class FaqAdapter(
    private val faq: List<FaqTopic>,
    private val itemAction: (FaqTopic) -> Unit,
    private val selectedPosition: Int
) : RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {

    /**
     * Set only while attached. While it is null, toggleExpanded still flips and rebinds the card,
     * but without a transition.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Keyed by adapter position. A missing key reads as false, so a topic starts collapsed unless
     * it is the selected one.
     */
    private val expandedStates = SparseBooleanArray()

    override fun getItemCount() = faq.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
        holder.bind(faq[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        return FaqViewHolder(
                itemView = parent.inflate(R.layout.faq_list_item)
        ).apply {
            // The initially selected topic starts expanded
            if (selectedPosition >= 0 && expandedStates.indexOfKey(selectedPosition) < 0) {
                // The indexOfKey guard seeds the entry only when none exists, so a user's later
                // collapse is not overwritten when more holders are created.
                expandedStates.put(selectedPosition, true)
            }
        }
    }

    inner class FaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Platform short animation time in milliseconds, shared by the bounds transition and the
         * arrow rotation so both run for the same time.
         */
        private val animationDuration = itemView.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

        private val transitions = androidx.transition.TransitionSet()
            .apply {
                duration = animationDuration
                // ChangeBounds animates the size and position changes, so the card grows or
                // shrinks and its neighbours slide instead of jumping.
                addTransition(ChangeBounds())
            }

        fun bind(faqTopic: FaqTopic) {
            // The flag is looked up by adapterPosition, the same key used when toggling.
            val isExpanded = expandedStates.get(adapterPosition)
            itemView.findViewById<TextView>(R.id.faqItemTitle)
                .text = faqTopic.title
                .interpret(itemView.context)
                .toText()
            itemView.findViewById<TextView>(R.id.faqItemContent)
                .text = faqTopic.content
                .interpret(itemView.context)
                .toText()
            itemView.findViewById<TextView>(R.id.faqItemContent).isVisible = isExpanded

            itemView.findViewById<ConstraintLayout>(R.id.cardFaqItemContainer)
                .setOnClickListener {
                    toggleExpanded()
                    animateArrow()
                }

            itemView.findViewById<ImageView>(R.id.faqItemAction)
                .rotation = if (isExpanded) 180f else 0f

            // Only the pair's second element, the button label, is read here.
            faqTopic.action?.let { pair: Pair<String, StringFactory> ->
                val moreAction = itemView.findViewById<MaterialButton>(R.id.moreAction)
                moreAction.isVisible = isExpanded
                moreAction.text = pair.second.interpret(itemView.context)
                moreAction.setOnClickListener {
                    itemAction(faqTopic)
                }
            } ?: run {
                // Hides the button explicitly, because a recycled view may still show the button
                // left over from a previous topic.
                itemView.findViewById<MaterialButton>(R.id.moreAction).isVisible = false
            }
        }

        /**
         * The flag is flipped before the rebind is requested, so bind sees the new state. The
         * transition starts before that layout change so ChangeBounds can capture the starting
         * bounds.
         */
        private fun toggleExpanded() {
            val isExpanded = expandedStates.get(adapterPosition)
            expandedStates.put(adapterPosition, !isExpanded)
            recyclerView?.let { recyclerView ->
                TransitionManager.beginDelayedTransition(recyclerView, transitions)
            }
            notifyItemChanged(adapterPosition)
        }

        /**
         * Called after toggleExpanded, so it reads the already flipped flag. For example, a
         * collapsed card becomes expanded and the arrow turns from 0 to 180 degrees.
         */
        private fun animateArrow() {
            val isExpanded = expandedStates.get(adapterPosition)
            itemView.findViewById<ImageView>(R.id.faqItemAction)
                .animate()
                .setDuration(animationDuration)
                .rotation(if (isExpanded) 180f else 0f)
                .start()
        }
    }

}
