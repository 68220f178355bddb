/*
 * Binds one settings entry as a tappable label row and passes that entry back to the caller's
 * callback when tapped.
 */
package fr.lantabex.pulsar.securpass.ui.settings.adapters

import android.widget.TextView
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class ActionAdapter(model: SecurPassSettingsEntry,
                       private val callback: (SecurPassSettingsEntry) -> Unit) :
        ItemAdapter<SecurPassSettingsEntry>(model, R.layout.list_item_label) {

    /**
     * The listener is set on the whole row, not only the label.
     */
    override fun BaseViewHolder.onBindViewHolder() = with(itemView) {
        findViewById<TextView>(R.id.label).setText(model.title)
        setOnClickListener { callback(model) }
    }
}
