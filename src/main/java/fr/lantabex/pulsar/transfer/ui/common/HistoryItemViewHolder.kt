/*
 * Holds the views of one history row, each looked up once when the holder is created so that
 * binding code does not search the layout again.
 */
package fr.lantabex.pulsar.transfer.ui.common

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.transfer.R

/**
 * View holder for an history item
 */
class HistoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup is assigned to a non-null type, so a layout missing any of these ids fails when
     * the holder is built.
     */
    val container: ConstraintLayout = itemView.findViewById(R.id.container)
    val date: TextView = itemView.findViewById(R.id.date)
    val label: TextView = itemView.findViewById(R.id.label)
    val transferValue: TextView = itemView.findViewById(R.id.transfer_value)
    val statusLabel: TextView = itemView.findViewById(R.id.status_label)
    val statusImage: ImageView = itemView.findViewById(R.id.status_image)
}
