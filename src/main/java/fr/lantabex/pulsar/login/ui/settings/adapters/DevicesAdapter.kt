/*
 * Binds a DevicesEntry to a single-label row. When the entry is available, a tap passes the entry
 * to the callback; an unavailable entry gets no click listener and is drawn at 0.6 alpha.
 */
package fr.lantabex.pulsar.login.ui.settings.adapters

import android.widget.TextView
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class DevicesAdapter(
        model: DevicesEntry,
        private val callback: (model: SettingMenuEntry) -> Unit
) :
        ItemAdapter<DevicesEntry>(
                model,
                R.layout.list_item_label
        ) {

    override fun BaseViewHolder.onBindViewHolder() {
        val rootView = itemView
        val modelTitle: TextView = rootView.findViewById(R.id.label)
        modelTitle.setText(model.title)
        if (model.available) {
            rootView.setOnClickListener { callback(model) }
        } else {
            rootView.alpha = 0.6f
        }
    }
}
