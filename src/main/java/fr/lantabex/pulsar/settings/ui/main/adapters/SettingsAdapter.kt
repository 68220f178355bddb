/*
 * Binds any SettingEntry into the list_item_label_detail row. Its title and subtitle resource ids
 * become the label and detail texts. Taps on the whole row go through a debounced listener to the
 * caller's callback, which receives that entry.
 */
package fr.lantabex.pulsar.settings.ui.main.adapters

import android.widget.TextView
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnDebouncedClickListener
import fr.lantabex.pulsar.settings.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class SettingsAdapter(model: SettingEntry, private val callback: (settingEntry: SettingEntry) -> Unit) : ItemAdapter<SettingEntry>(model, R.layout.list_item_label_detail) {
    override fun BaseViewHolder.onBindViewHolder() {
        with(itemView) {
            findViewById<TextView>(R.id.label).setText(model.title)
            findViewById<TextView>(R.id.detail).setText(model.subtitle)
            setOnDebouncedClickListener { callback(model) }
        }
    }
}
