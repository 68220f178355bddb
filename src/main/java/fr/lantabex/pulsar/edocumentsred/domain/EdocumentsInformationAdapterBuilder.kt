/*
 * Turns document information into a flat list for a recycler view: a section header followed by
 * the items sharing that header. Each item is wrapped first, then grouped by its formatted date
 * title, and the groups are flattened in order.
 */
package fr.lantabex.pulsar.edocumentsred.domain

import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentInformation
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.adapter.InformationEntry
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.adapter.InformationItemAdapter
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.adapter.SectionEntry
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.adapter.SectionItemAdapter
import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.capitalized
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import java.time.LocalDateTime

/**
 * groupBy keeps keys in the order they first appear, so sections follow the first item of each
 * date. Items with the same title merge into one section even when they are not adjacent in the
 * input.
 */
internal fun buildInformationAdapters(
    informationList: List<EdocumentInformation>,
    filesTileIconRes: Int,
    onItemClicked: (EdocumentInformation) -> Unit
): List<ItemAdapter<*>> = informationList
    .map {
        InformationItemAdapter(
            InformationEntry(
                it,
                filesTileIconRes,
                onItemClicked
            )
        )
    }
    .groupBy { it.model.information.date.formatted }
    .map { entry ->
        listOf(SectionItemAdapter(SectionEntry(entry.key))) + entry.value
    }
    .flatten()

/**
 * A null date gives the key "", so all undated items fall under one header with an empty title.
 */
private val LocalDateTime?.formatted: String get() = this?.format(DateFormatter.sectionTitleFormatter())?.capitalized ?: ""
