/*
 * Binds a RadioGroupEntry to a row that holds a radio group. On every bind, the label factories
 * are turned into strings with the view's context. Those strings and the selected index are then
 * handed to bindRadioButtons.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter

import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.databinding.EdocumentsItemRadiogroupBinding
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.bindRadioButtons

class RadioGroupItemAdapter<T>(
        model: RadioGroupEntry<T>
) : ItemAdapter<RadioGroupEntry<T>>(model, R.layout.edocuments_item_radiogroup) {

    override fun BaseViewHolder.onBindViewHolder() {
        // Map our factories into Strings
        val labels = model.labels.map { factory -> interpret(factory, context) }

        val radioGroup = EdocumentsItemRadiogroupBinding.bind(itemView).radioGroup
        bindRadioButtons(radioGroup, labels, model.selectedIndex) {
            // The labels keep the order of items, so the clicked position indexes straight back
            // into items to find the model passed to the callback.
            model.onRadioButtonClicked(model.items[it])
        }
    }
}
