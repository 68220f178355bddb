/*
 * A deprecated generic list adapter whose extra methods swap in updated subscription switch rows,
 * matched by the id of the person in their SubscriptionStateEntry.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter

import fr.lantabex.pulsar.edocumentsred.ui.documents.adapter.SubscriptionSwitchItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter

@Deprecated("")
class SettingsAdapter : GenericRecyclerViewAdapter<Any>() {

    fun refreshSwitchItem(item: SubscriptionSwitchItemAdapter) {
        // Replace the switch item bound to the same person
        replaceItem(item) {
            it is SubscriptionSwitchItemAdapter && ((it.model as SubscriptionStateEntry).person.id == (item.model as SubscriptionStateEntry).person.id)
        }
        // It notifies by the position of the new item, so only that row is rebound.
        notifyItemChanged(items.indexOf(item))
    }

    fun refreshSwitchItems(items: List<SubscriptionSwitchItemAdapter>) {
        items.forEach { refreshSwitchItem(it) }
    }
}
