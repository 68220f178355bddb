/*
 * Holds a radio group's choices, selected position, click callback and label factory; the labels
 * are built once, in item order.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class RadioGroupEntry<T>(
        val items: List<T>,
        val selectedIndex: Int,
        val onRadioButtonClicked: (T) -> Unit,
        val getModelLabel: (T) -> StringFactory) {
    val labels = items.map(getModelLabel)
}
