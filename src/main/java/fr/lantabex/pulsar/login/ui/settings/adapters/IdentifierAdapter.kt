/*
 * Binds an IdentifierEntry to a label, detail and switch row whose switch reflects the memorized
 * flag. A toggle stores the new value in the entry and passes the entry to the callback. The entry
 * has no availability flag, so the row always ends up enabled.
 */
package fr.lantabex.pulsar.login.ui.settings.adapters

import android.widget.TextView
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.widget.SafeSwitch

class IdentifierAdapter(
        model: IdentifierEntry,
        private val callback: (model: SettingMenuEntry) -> Unit
) :
        ItemAdapter<IdentifierEntry>(
                model,
                R.layout.list_item_label_detail_switch
        ) {

    override fun BaseViewHolder.onBindViewHolder() {
        val rootView = itemView
        val modelTitle: TextView = rootView.findViewById(R.id.label)
        modelTitle.setText(model.title)
        val switchAction = rootView.findViewById<SafeSwitch>(R.id.switchAction)
        // The state is set before the listener is attached, so setting it does not go through this
        // row's new listener.
        switchAction.setSafeChecked(model.isMemorized)
        switchAction.setOnCheckedChangeListener { _, newSate ->
            model.setMemorized(newSate)
            callback(model)
        }
        val modelSubtitle: TextView = rootView.findViewById(R.id.detail)
        modelSubtitle.setText(model.subtitle)
        // A reused row may come disabled and dimmed from an unavailable entry.
        switchAction.isEnabled = true
        modelTitle.alpha = 1f
        modelSubtitle.alpha = 1f
    }
}
