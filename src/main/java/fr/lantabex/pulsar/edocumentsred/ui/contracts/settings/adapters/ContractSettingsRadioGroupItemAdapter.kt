/*
 * Binds a radio group to a list of persons, one button per full name, with the selected index
 * checked. A tap maps the button's index back to the person and hands that person to the callback.
 */
package fr.lantabex.pulsar.edocumentsred.ui.contracts.settings.adapters

import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.databinding.EdocumentsItemRadiogroupBinding
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.bindRadioButtons

class ContractSettingsRadioGroupItemAdapter<T : ContractSettingsRadioGroupData>(
        model: T,
        private val onRadioButtonClicked: (selectedPerson: EdocumentsPerson) -> Unit
) : ItemAdapter<T>(model, R.layout.f) {

    override fun BaseViewHolder.onBindViewHolder() {
        // Reads the model through the interface, which holds all that binding needs.
        val data: ContractSettingsRadioGroupData = model

        val binding = EdocumentsItemRadiogroupBinding.bind(itemView)
        binding.radioGroup.bindRadioButtons(
                data.items.map { it.fullName },
                data.selectedIndex
        ) {
            // The index maps back into items because the labels were built from items in the same
            // order, e.g. items [A, B], tap index 1 gives B.
            onRadioButtonClicked(data.items[it])
        }
    }
}
