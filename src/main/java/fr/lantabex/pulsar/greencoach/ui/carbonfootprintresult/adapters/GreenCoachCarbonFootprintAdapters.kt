/*
 * Binds each kind of carbon footprint result entry to a list row, with one adapter per entry type.
 * The picture row reuses the label-detail layout with both texts blanked. The text row resolves
 * its StringFactory at bind time. The category row and both button rows set a title and send a
 * debounced click to the entry's own lambda.
 */
package fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult.adapters

import android.widget.ImageView
import android.widget.TextView
import fr.lantabex.pulsar.greencoach.R
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnDebouncedClickListener
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class GreenCoachCarbonFootprintIlluAdapter(model: GreenCoachCarbonFootprintEntry.IlluItem) :
    ItemAdapter<GreenCoachCarbonFootprintEntry.IlluItem>(model, R.layout.list_item_label_detail) {
    override fun BaseViewHolder.onBindViewHolder() {
        // Both texts are blanked because the layout is shared with rows that carry text, so here
        // only the icon has content.
        findViewById<TextView>(R.id.label).text = ""
        findViewById<TextView>(R.id.detail).text = ""
        findViewById<ImageView>(R.id.icon).setImageResource(model.image)
    }
}

class GreenCoachCarbonFootprintTextAdapter(model: GreenCoachCarbonFootprintEntry.TextItem) :
    ItemAdapter<GreenCoachCarbonFootprintEntry.TextItem>(model, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() {
        // interpret receives the row's context, so the string is resolved against that context's
        // resources each time the row binds.
        findViewById<TextView>(R.id.label).text = model.text.interpret(context)
    }
}

/** A category of the footprint; a click opens its page. */
class GreenCoachCarbonFootprintRowAdapter(model: GreenCoachCarbonFootprintEntry.RowItem) :
    ItemAdapter<GreenCoachCarbonFootprintEntry.RowItem>(model, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<TextView>(R.id.label).setText(model.title)
        itemView.setOnDebouncedClickListener { model.onClick() }
    }
}

class GreenCoachFootprintButtonAdapter(model: GreenCoachCarbonFootprintEntry.ButtonItem) :
    ItemAdapter<GreenCoachCarbonFootprintEntry.ButtonItem>(model, R.layout.list_item_action) {
    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<TextView>(R.id.action).setText(model.label)
        itemView.setOnDebouncedClickListener { model.onClick() }
    }
}

class GreenCoachFootprintTertiaryButtonAdapter(model: GreenCoachCarbonFootprintEntry.ButtonTertiaryItem) :
    ItemAdapter<GreenCoachCarbonFootprintEntry.ButtonTertiaryItem>(model, R.layout.list_item_action) {
    /**
     * Binds exactly like the primary button and on the same layout; the two differ only in their
     * entry type.
     */
    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<TextView>(R.id.action).setText(model.label)
        itemView.setOnDebouncedClickListener { model.onClick() }
    }
}
