/*
 * Shows standing transfers in a RecyclerView, one history row per TransferListUIModel, and reports
 * a tap by passing that item's id to onClick. The context is captured in onCreateViewHolder and
 * then used for formatting, status colouring and accessibility text while binding. This works
 * because RecyclerView creates a holder before it binds it.
 */
package fr.lantabex.pulsar.transfer.ui.history.standinglist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.common.HistoryItemViewHolder
import fr.lantabex.pulsar.transfer.ui.history.TransferListUIModel
import fr.lantabex.pulsar.ui.utils.getColorCompat

class HistoryStandingListAdapter(
    private val transferList: List<TransferListUIModel>,
    val onClick: (String) -> Unit
) : RecyclerView.Adapter<HistoryItemViewHolder>() {

    private val layoutId: Int = R.layout.transfer_recyclerview_history_list_item

    lateinit var context: Context

    override fun onBindViewHolder(holder: HistoryItemViewHolder, position: Int) {
        // The row is read at the holder's adapter position, not at the position argument, and the
        // same index is used again for the tag below.
        val adapterPosition = holder.adapterPosition
        transferList[adapterPosition].let { transfer ->
            holder.label.text = TransferListUIModel.formatPeriodicity(transfer.periodicity, context)
            holder.transferValue.text = transfer.label
            holder.date.text = TransferListUIModel.formatDate(transfer, context)

            // This must run before the content description is built, because that description
            // reads the statusLabel text set here.
            bindStatus(transfer, holder)

            // The bound item is stored as the container tag, and the listener reads the id back
            // from the tag, so a recycled row reports the item it was last bound to.
            with(holder.container) {
                tag = transferList[holder.adapterPosition]
                setOnClickListener {
                    onClick((it.tag as TransferListUIModel).id)
                }; contentDescription = transfer.getAccessibilityDescription(holder)
            }
        }
    }

    override fun getItemCount(): Int = transferList.size

    private fun bindStatus(transfer: TransferListUIModel, holder: HistoryItemViewHolder) {
        holder.statusLabel.visibility = View.VISIBLE
        holder.statusLabel.text = transfer.statusLabel

        // statusIcon holds the icon resource (first) and its tint colour resource (second)
        transfer.statusIcon?.run {
            holder.statusImage.visibility = View.VISIBLE
            holder.statusImage.setImageResource(first)
            holder.statusImage.setColorFilter(context.getColorCompat(second))
        } ?: run {
            // Hiding the image when there is no icon clears any icon left from an earlier item
            // bound to this recycled holder.
            holder.statusImage.visibility = View.GONE
        }

        TextViewCompat.setTextAppearance(holder.statusLabel, transfer.textAppearance)
        holder.statusLabel.setBackgroundResource(transfer.backgroundRes)
    }

    /**
     * Joins the periodicity text, the item's own label, the status text and the formatted date
     * into the row's spoken description, in that order.
     */
    private fun TransferListUIModel.getAccessibilityDescription(
        holder: HistoryItemViewHolder
    ) = context.getString(
        R.string.transfer_accessibility_history_standing_item,
        holder.label.text,
        label,
        holder.statusLabel.text,
        holder.date.text
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryItemViewHolder {
        context = parent.context
        val layout = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return HistoryItemViewHolder(layout)
    }
}
