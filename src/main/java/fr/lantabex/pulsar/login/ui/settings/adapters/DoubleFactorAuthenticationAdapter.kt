/*
 * Binds a DoubleFactorAuthenticationEntry to a label, detail and switch row. The switch mirrors
 * the entry's configured flag, and each toggle writes the new state into the entry and then passes
 * that entry to the callback.
 */
package fr.lantabex.pulsar.login.ui.settings.adapters

import android.widget.TextView
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.widget.SafeSwitch

class DoubleFactorAuthenticationAdapter(
        model: DoubleFactorAuthenticationEntry,
        private val callback: (model: SettingMenuEntry) -> Unit
) :
        ItemAdapter<DoubleFactorAuthenticationEntry>(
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
        // An unavailable entry disables the switch and dims both texts to 0.6. The else branch
        // restores full opacity, so a recycled row does not keep an earlier row's dimming.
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
        val state = model.isConfigured
        switchAction.setSafeChecked(state)
        // The entry is updated before the callback runs, so the callback already reads the new
        // state through isConfigured.
        switchAction.setOnCheckedChangeListener { _, newState ->
            model.setConfigured(newState)
            callback(model)
        }
        modelSubtitle.setText(model.subtitle)
    }
}
