/*
 * Binds a status entry as a row showing its title in the label and its status in the detail text.
 * It hides the chevron and sets no click listener, so the row only displays information.
 */
package fr.lantabex.pulsar.securpass.ui.settings.adapters

import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class StatusAdapter(model: Status) :
        ItemAdapter<Status>(model, R.layout.list_item_label_detail) {

    override fun BaseViewHolder.onBindViewHolder() = with(itemView) {
        findViewById<TextView>(R.id.label).setText(model.title)
        findViewById<TextView>(R.id.detail).setText(model.status)
        // isGone hides the chevron without keeping its space.
        findViewById<View>(R.id.chevron).isGone = true
    }
}
