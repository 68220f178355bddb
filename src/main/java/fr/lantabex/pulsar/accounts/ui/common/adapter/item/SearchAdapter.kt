/*
 * Shows the search view layout as a list row, and a tap anywhere on it calls searchClicked; the
 * generic model is never read.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class SearchAdapter<T>(model: T, private val searchClicked: () -> Unit) :
    ItemAdapter<T>(model, R.layout.searchview) {

    override fun BaseViewHolder.onBindViewHolder() {
        itemView.setOnClickListener { searchClicked() }
    }

}
