/*
 * Fills a label, detail and switch row from a BiometryEntry. A switch toggle updates that same
 * entry, which is then passed to the callback for the caller to act on.
 */
package fr.lantabex.pulsar.login.ui.settings.adapters

import android.widget.TextView
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.widget.SafeSwitch

class BiometryAdapter(
        model: BiometryEntry,
        private val callback: (model: SettingMenuEntry) -> Unit
) :
        ItemAdapter<BiometryEntry>(
                model,
                R.layout.list_item_label_detail_switch
        ) {

    override fun BaseViewHolder.onBindViewHolder() {
        val rootView = itemView
        val modelTitle: TextView =
                rootView.findViewById(R.id.label)
        val modelSubtitle: TextView =
                rootView.findViewById(R.id.detail)
        val switchAction =
                rootView.findViewById<SafeSwitch>(R.id.switchAction)
        // Both branches set every flag, so a recycled row never keeps a disabled switch or the 0.6
        // dimming from an earlier entry.
        if (!model.available) {
            switchAction.isEnabled = false
            modelTitle.alpha = 0.6f
            modelSubtitle.alpha = 0.6f
        } else {
            switchAction.isEnabled = true
            modelTitle.alpha = 1f
            modelSubtitle.alpha = 1f
        }
        modelTitle.setText(model.title)
        // The checked state is set before the new listener is attached, so setting it cannot reach
        // this row's own listener.
        switchAction.setSafeChecked(model.isConfigured)
        switchAction.setOnCheckedChangeListener { _, newState ->
            model.setConfigured(newState)
            callback(model)
        }
        modelSubtitle.setText(model.subtitle)
    }
}
