package fr.lantabex.pulsar.ui.adapters

import android.widget.TextView
import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * The row of a list that has nothing to show.
 */
class EmptyListItemAdapter<T>(model: T) : ItemAdapter<T>(model, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<TextView>(R.id.label).setText(R.string.ui_list_empty)
    }
}

/**
 * The row of a search that matched nothing.
 */
class SearchNoResultItemAdapter<T>(model: T) : ItemAdapter<T>(model, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<TextView>(R.id.label).setText(R.string.ui_search_no_result)
    }
}
