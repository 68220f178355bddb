package fr.lantabex.pulsar.ui.recyclerview.genericadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list made of [ItemAdapter]s, each row with its own layout and binding. [T] names the kind of
 * rows the screen puts in it.
 */
open class GenericRecyclerViewAdapter<T>() : RecyclerView.Adapter<BaseViewHolder>() {

    /** A list that starts with [rows], each an [ItemAdapter]. */
    constructor(rows: List<T>) : this() {
        items = rows.map { it as ItemAdapter<*> }
    }

    /**
     * The rows; setting them redraws the whole list.
     */
    var items: List<ItemAdapter<*>> = emptyList()
        @JvmName("replaceItems")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setItems(items: List<ItemAdapter<*>>) {
        this.items = items
    }

    fun updateItems(items: List<ItemAdapter<*>>) {
        this.items = items
    }

    /**
     * Adds [newItems] after the current rows.
     */
    fun addItems(newItems: List<ItemAdapter<*>>) {
        val start = items.size
        items = items + newItems
        notifyItemRangeInserted(start, newItems.size)
    }

    operator fun plusAssign(newItems: List<ItemAdapter<*>>) = addItems(newItems)

    /**
     * Puts [item] in place of the first row that [predicate] matches; nothing changes when none does.
     */
    fun replaceItem(item: ItemAdapter<*>, predicate: (ItemAdapter<*>) -> Boolean) {
        val index = items.indexOfFirst(predicate)
        if (index >= 0) {
            items = items.toMutableList().also { it[index] = item }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].layout

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        with(items[position]) { holder.onBindViewHolder() }
    }
}
