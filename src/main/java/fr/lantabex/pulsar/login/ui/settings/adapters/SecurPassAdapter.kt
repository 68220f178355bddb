/*
 * Binds a SecurPassEntry to a label and detail row and passes the entry to the callback on every
 * tap. The entry has no availability flag, so the row is always clickable and never dimmed.
 */
package fr.lantabex.pulsar.login.ui.settings.adapters

import android.widget.TextView
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class SecurPassAdapter(
        model: SecurPassEntry,
        private val callback: (model: SettingMenuEntry) -> Unit
) :
        ItemAdapter<SecurPassEntry>(
                model,
                R.layout.list_item_label_detail
        ) {

    override fun BaseViewHolder.onBindViewHolder() {
        val rootView = itemView
        val modelTitle: TextView = rootView.findViewById(R.id.label)
        modelTitle.setText(model.title)
        val modelSubtitle: TextView = rootView.findViewById(R.id.detail)
        modelSubtitle.setText(model.subtitle)
        rootView.setOnClickListener {
            callback(model)
        }
    }
}
