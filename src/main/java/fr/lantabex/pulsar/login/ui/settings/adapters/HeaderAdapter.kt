/*
 * Shows a settings section title by setting the Header's string resource id on the row.
 */
package fr.lantabex.pulsar.login.ui.settings.adapters

import android.widget.TextView
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class HeaderAdapter(
        model: Header
) :
        ItemAdapter<Header>(
                model,
                R.layout.list_item_section
        ) {

    override fun BaseViewHolder.onBindViewHolder() {
        val rootView = itemView
        (rootView as TextView).apply {
            setText(model.title)
        }
    }
}
