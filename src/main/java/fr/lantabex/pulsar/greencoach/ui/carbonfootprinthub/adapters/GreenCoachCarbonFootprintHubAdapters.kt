/*
 * Binds the carbon footprint hub's menu entries to list rows. A text entry fills the single label
 * of list_item_label, and a card entry fills the label, detail and icon of list_item_label_detail.
 * Each adapter wraps one model and, on every bind, writes that model's resource ids into views it
 * looks up by id.
 */
package fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub.adapters

import android.widget.ImageView
import android.widget.TextView
import fr.lantabex.pulsar.greencoach.R
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnDebouncedClickListener
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * The hub's text.
 */
class GreenCoachMenuHubTextAdapter(model: GreenCoachMenuHubTextItem) :
    ItemAdapter<GreenCoachMenuHubTextItem>(model, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<TextView>(R.id.label).setText(model.text)
    }
}

/**
 * A card of the hub (the simulator or the convertor): its title, description and icon; a click
 * runs its action.
 */
class GreenCoachCarbonFootprintAdvertisingAdapter(model: AdemeSimulator) :
    ItemAdapter<AdemeSimulator>(model, R.layout.list_item_label_detail) {
    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<TextView>(R.id.label).setText(model.title)
        findViewById<TextView>(R.id.detail).setText(model.description)
        findViewById<ImageView>(R.id.icon).setImageResource(model.icon)
        // The click goes to the bound model's own lambda, so the adapter needs no knowledge of
        // what the card opens.
        itemView.setOnDebouncedClickListener { model.onClick() }
    }
}
