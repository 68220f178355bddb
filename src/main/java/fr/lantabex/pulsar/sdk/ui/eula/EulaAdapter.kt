/*
 * Lists an Eula in a RecyclerView. Position 0 is a header with the title, and each later position
 * shows one topic, so the count is topics plus one.
 */
package fr.lantabex.pulsar.sdk.ui.eula

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.ui.eula.model.Eula
import fr.lantabex.pulsar.sdk.ui.eula.model.EulaTopic
import fr.lantabex.pulsar.sdk.utils.extension.android.inflate
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toDisplayText

internal class EulaAdapter(private val eula: Eula) : RecyclerView.Adapter<EulaAdapter.EulaViewHolder>() {

    companion object {}

    /**
     * The count is never zero: an Eula with no topics still shows its header.
     */
    override fun getItemCount(): Int = eula.topics.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EulaViewHolder {
        val itemLayout = if (viewType == 0) R.layout.eula_header_item else R.layout.eula_topic_item
        return EulaViewHolder(parent.inflate(itemLayout))
    }

    /**
     * View type 0 is the header and 1 is a topic; onCreateViewHolder and onBindViewHolder both
     * depend on these two values.
     */
    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    override fun onBindViewHolder(holder: EulaViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> holder.bindHeader(eula.title)
            // Subtracting one skips the header; e.g. position 3 shows topics[2].
            1 -> holder.bindTopic(eula.topics[position - 1])
            else -> Unit
        }
    }

    /**
     * Looks up its TextViews on every bind. The header layout must hold R.id.header, and the topic
     * layout must hold R.id.title and R.id.content.
     */
    inner class EulaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindHeader(title: String) {
            with(itemView.findViewById<TextView>(R.id.header)) {
                text = title
            }
        }

        fun bindTopic(topic: EulaTopic) {
            with(itemView.findViewById<TextView>(R.id.title)) {
                text = topic.title.toDisplayText()
            }
            with(itemView.findViewById<TextView>(R.id.content)) {
                text = topic.content.toDisplayText()
            }
        }
    }
}
