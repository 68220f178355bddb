/*
 * Binds an entry as a section header. The item view is cast to a TextView, and only the entry's
 * title string is shown.
 */
package fr.lantabex.pulsar.profile.ui.main.adapters

import android.widget.TextView

import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class SectionAdapter(model: UserDetailsEntry) : ItemAdapter<UserDetailsEntry>(model, R.layout.list_item_section) {

    override fun BaseViewHolder.onBindViewHolder() {
        (itemView as TextView).text = context.getString(model.title)
    }
}
