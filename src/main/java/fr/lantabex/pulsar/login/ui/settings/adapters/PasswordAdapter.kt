/*
 * Binds a PasswordRenewalEntry to an action row whose tap passes the entry to the callback when it
 * is available.
 */
package fr.lantabex.pulsar.login.ui.settings.adapters

import android.widget.TextView
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class PasswordAdapter(
        model: PasswordRenewalEntry,
        private val callback: (model: SettingMenuEntry) -> Unit
) :
        ItemAdapter<PasswordRenewalEntry>(
                model,
                R.layout.list_item_action
        ) {

    override fun BaseViewHolder.onBindViewHolder() {
        val modelTitle: TextView = itemView.findViewById(R.id.action)
        modelTitle.setText(model.title)
        if (model.available) {
            itemView.setOnClickListener { callback(model) }
        } else {
            // Clearing the listener stops a recycled row from keeping a tap handler from an
            // earlier available entry.
            itemView.setOnClickListener(null)
            itemView.alpha = 0.6f
        }
    }
}
