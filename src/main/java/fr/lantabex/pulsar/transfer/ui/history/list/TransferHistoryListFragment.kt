/*
 * Shows one page of the history as a RecyclerView whose adapter is rebuilt on each update. A tap
 * on a row hands the transfer id to the host activity, which opens the detail with its reload
 * launcher. The last items are kept so that a recreated view shows them again, and subclasses
 * change the rows by overriding adapter.
 */
package fr.lantabex.pulsar.transfer.ui.history.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.common.HistoryItemViewHolder
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.history.TransferHistoryActivity
import fr.lantabex.pulsar.transfer.ui.history.TransferHistoryItem
import fr.lantabex.pulsar.transfer.ui.history.TransferListUIModel

/**
 * A page of the transfer history: its transfers, a row opening the transfer's detail (whose
 * changes reload the history).
 */
open class TransferHistoryListFragment : Fragment() {

    /**
     * Kept apart from the view so that items given before onCreateView, or across a view
     * recreation, are not lost.
     */
    private var transfers: List<TransferHistoryItem> = emptyList()
    private var list: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = adapter(transfers, ::openDetail)
            list = this
        }

    override fun onDestroyView() {
        // Dropped so the fragment does not keep the destroyed view; later updateList or
        // scrollToPosition calls then only store the items or do nothing.
        list = null
        super.onDestroyView()
    }

    fun updateList(items: ArrayList<TransferHistoryItem>) {
        transfers = items
        // A new adapter is built per update rather than a change notification; when no view
        // exists, only transfers is updated.
        list?.adapter = adapter(items, ::openDetail)
    }

    fun scrollToPosition(position: Int) {
        list?.scrollToPosition(position)
    }

    /** The rows of [items]: to whom, how much, when and in which state. */
    protected open fun adapter(items: List<TransferHistoryItem>, onClick: (String) -> Unit): RecyclerView.Adapter<*> =
        object : RecyclerView.Adapter<HistoryItemViewHolder>() {
            override fun getItemCount() = items.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = HistoryItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.transfer_recyclerview_history_list_item, parent, false)
            )

            override fun onBindViewHolder(holder: HistoryItemViewHolder, position: Int) {
                val transfer = items[position]
                holder.label.text = transfer.label
                holder.transferValue.text = transfer.amount
                holder.date.text = TransferListUIModel.formatDate(transfer, holder.itemView.context)
                holder.statusLabel.text = transfer.statusLabel
                // This base row never shows a status image.
                holder.statusImage.visibility = View.GONE
                holder.container.setOnClickListener { onClick(transfer.id) }
            }
        }

    /**
     * Does nothing when the host is not a TransferHistoryActivity; otherwise its reloadLauncher
     * receives the detail's result.
     */
    private fun openDetail(transferId: String) {
        (activity as? TransferHistoryActivity)?.let { NavigationHelper.openHistoryDetail(it, transferId, it.reloadLauncher) }
    }
}
