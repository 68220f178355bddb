/*
 * Shows a list of action rows in a RecyclerView, where each row's own viewType picks either a
 * header layout or a clickable action layout. updateActions computes a DiffUtil diff between the
 * current list and the new one, swaps the list, then dispatches the changes so only affected
 * positions are rebound. Header rows only set a title, while action rows set a name and route
 * clicks to the row's own onClick lambda.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.list.actions

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.transaction.model.transaction.ActionRow
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.extension.android.inflate
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret

class TransactionListActionsAdapter(private val tagManager: TagManager) :
    RecyclerView.Adapter<TransactionListActionsAdapter.ActionViewHolder>() {

    /**
     * Replaced as a whole by updateActions; it starts empty, so the adapter reports no items until
     * the first update.
     */
    private var actionRows: List<ActionRow> = emptyList()

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        holder.bind(actionRows[position])
    }

    override fun getItemCount(): Int = actionRows.size

    /**
     * The row reports its own view type, which must match one of the companion constants or
     * onCreateViewHolder throws.
     */
    override fun getItemViewType(position: Int): Int = actionRows[position].viewType

    fun updateActions(newData: List<ActionRow>) {
        // The diff must be computed before actionRows is reassigned; swapping first would compare
        // the new list with itself and dispatch no changes. Arguments go new list first, matching
        // the callback's (newRows, oldRows) order.
        val result = DiffUtil.calculateDiff(
            ActionDiffCallback(
                newData,
                actionRows
            )
        )
        actionRows = newData
        // Dispatching after the assignment means the adapter already reports the new list when
        // RecyclerView rebinds the changed positions.
        result.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER ->
                ActionViewHolder(
                    parent.inflate(
                        R.layout.action_list_item_header
                    )
                )

            VIEW_TYPE_ACTION ->
                ActionViewHolder(
                    parent.inflate(
                        R.layout.action_list_item_action
                    )
                )

            else -> throw IllegalStateException("Unknown view type")
        }
    }

    inner class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holders are reused only within their view type, so a header view never carries a click
         * listener left over from an action row.
         */
        fun bind(actionRow: ActionRow) {
            when (actionRow) {
                is ActionRow.HeaderUIModel ->
                    itemView.findViewById<TextView>(R.id.actionTitle)
                        .text = actionRow.name.interpret(itemView.context)
                is ActionRow.ActionUIModel -> {
                    itemView.findViewById<TextView>(R.id.actionName).text =
                        actionRow.name.interpret(itemView.context)
                    // The listener is replaced on every bind, so a recycled holder always calls
                    // the onClick of the row it currently shows.
                    itemView.setOnClickListener {
                        actionRow.onClick.invoke()
                    }
                }
            }
        }
    }

    inner class ActionDiffCallback(
        private val newRows: List<ActionRow>,
        private val oldRows: List<ActionRow>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldRows.size

        override fun getNewListSize(): Int = newRows.size

        /**
         * Rows count as the same item only when they are equal, so a changed row is treated as a
         * removal plus an insertion rather than an in-place update.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            newRows[newItemPosition] == oldRows[oldItemPosition]

        /**
         * Only consulted for pairs that areItemsTheSame already matched; contents are compared by
         * hash code.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            newRows[newItemPosition].hashCode() ==
                oldRows[oldItemPosition].hashCode()
    }

    companion object {
        // View types returned by the action rows
        const val VIEW_TYPE_HEADER = 1201
        const val VIEW_TYPE_ACTION = 1202
    }
}
