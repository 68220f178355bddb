/*
 * Builds a settings block of two adapters, a titled section header and a radio group. Callers
 * supply their own item type, labels and click handler, which are passed through unchanged.
 */
package fr.lantabex.pulsar.edocumentsred.domain

import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter.RadioGroupEntry
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter.RadioGroupItemAdapter
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter.SectionWithSubtitleEntry
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter.SectionWithSubtitleItemAdapter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * Always returns exactly two adapters, header first. selectedIndex is not checked against items,
 * so values such as -1 reach the radio group as they are. subtitle defaults to null.
 */
internal fun <T> buildRadioButtonAdapters(
    title: StringFactory,
    subtitle: StringFactory? = null,
    items: List<T>,
    selectedIndex: Int,
    onRadioButtonClicked: (T) -> Unit,
    getModelLabel: (T) -> StringFactory
): List<ItemAdapter<*>> = listOf(
    SectionWithSubtitleItemAdapter(
        SectionWithSubtitleEntry(
            title,
            subtitle
        )
    ),
    RadioGroupItemAdapter(
        RadioGroupEntry(
            items,
            selectedIndex,
            onRadioButtonClicked,
            getModelLabel
        )
    )
)
