/*
 * Binds one person's subscription switch row and keeps the switch's current checked state in the
 * adapter. That state outlives view recycling and can be queried at submit time. User toggles
 * update it and are passed to the model's change callback, if the model has one. updateState lets
 * the owner reset both the model flags and the kept state.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.adapter

import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter.SubscriptionStateEntry
import fr.lantabex.pulsar.ui.databinding.ListItemSwitchBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.widget.SafeSwitch

class SubscriptionSwitchItemAdapter(model: SubscriptionStateEntry) :
    ItemAdapter<SubscriptionStateEntry>(model, R.layout.list_item_switch) {

    /**
     * Starts at the model's initial value and then follows user toggles; onBind reads this field
     * rather than the model, so a toggle survives rebinding.
     */
    private var isChangeable = model.isInitiallyChecked

    override fun BaseViewHolder.onBindViewHolder() {

        val binding = ListItemSwitchBinding.bind(itemView)
        binding.itemSwitch.run {
            text = model.person.fullName
            isEnabled = model.isEnabled
            (this as SafeSwitch).setSafeChecked(isChangeable)
            setOnCheckedChangeListener { _, enabled ->

                isChangeable = enabled
                model.onPersonSubscriptionSwitchChange?.let { onChange ->
                    onChange(model.person, enabled)
                    model.isSubscriptionEnabled
                }
            }
        }
    }

    // Checked and not already subscribed
    fun isSelectedForSubscription(): Boolean = isChangeable && !model.person.isSubscribed

    fun updateState(isEnabled: Boolean, isInitiallyChecked: Boolean) {
        model.isEnabled = isEnabled
        model.isInitiallyChecked = isInitiallyChecked
        this.isChangeable = isInitiallyChecked
    }
}
