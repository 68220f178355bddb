/*
 * The list of persons and which one the radio group marks checked.
 */
package fr.lantabex.pulsar.edocumentsred.ui.contracts.settings.adapters

import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson

interface ContractSettingsRadioGroupData {
    val items: List<EdocumentsPerson>
    val selectedIndex: Int
}
