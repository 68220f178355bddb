/*
 * Item adapters for the newsletter rows, plus an alias for info boxes. The media adapter binds a
 * switch from a Details entry and reports the user's toggles. The section adapter binds a label
 * from a string resource and reports that resource id when the label is tapped.
 */
package fr.lantabex.pulsar.profile.ui.newsletters.adapters

import android.widget.TextView
import androidx.annotation.StringRes
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.ui.adapters.InfoBoxItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.widget.SafeSwitch

/*
 * The rows of the newsletters screen (see [NewslettersEntry]).
 */

/** A medium's opt-in switch; [onOptInChanged] hears the user's changes only. */
class NewslettersMediaAdapter(entry: NewslettersEntry.Details, private val onOptInChanged: (Boolean) -> Unit) :
    ItemAdapter<NewslettersEntry.Details>(entry, R.layout.list_item_switch) {
    override fun BaseViewHolder.onBindViewHolder() {
        val switch = findViewById<SafeSwitch>(R.id.itemSwitch)
        switch.text = model.label.interpret(switch.context)
        // The checked state comes from the model before this bind attaches its listener.
        switch.setSafeChecked(model.isChecked)
        // Each bind sets a new listener, replacing the one from a recycled view's earlier row.
        switch.setOnCheckedChangeListener { _, checked -> onOptInChanged(checked) }
    }
}

/** A row that hands its title to [onSelected] when tapped. */
class NewslettersSectionAdapter(entry: NewslettersEntry.Section, private val onSelected: (Int) -> Unit) :
    ItemAdapter<NewslettersEntry.Section>(entry, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = findViewById<TextView>(R.id.label).run {
        setText(model.title)
        // The Int string resource id of the title is the key handed to onSelected.
        setOnClickListener { onSelected(model.title) }
    }
}

/**
 * Info box rows use the shared info box adapter as it is.
 */
typealias NewslettersInfoBoxAdapter = InfoBoxItemAdapter
