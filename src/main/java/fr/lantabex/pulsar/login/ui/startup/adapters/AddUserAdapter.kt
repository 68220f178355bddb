/*
 * Binds the single add-user row with the fixed Add model and its layout; a click on the row passes
 * Add to the callback.
 */
package fr.lantabex.pulsar.login.ui.startup.adapters

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class AddUserAdapter(private val callback: (StartupMenuEntry) -> Unit)
    : ItemAdapter<Add>(Add, R.layout.startup_add_list_item) {

    override fun BaseViewHolder.onBindViewHolder() = with(itemView) {
        setOnClickListener { callback(model) }
    }
}
