/*
 * Bundles one eDocument row's data, icon and click callback with a precomputed label.
 */
package fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.adapter

import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentInformation
import fr.lantabex.pulsar.sdk.utils.date.DateFormatter

internal data class InformationEntry(
    val information: EdocumentInformation,
    val iconRes: Int,
    val onItemClicked: (EdocumentInformation) -> Unit,
) : EdocumentInformationEntry {
    /**
     * Holder, a newline, then the formatted date; a null date leaves the second line empty.
     */
    val label: String = information.run { "$holder\n${date?.format(DateFormatter.dateTimeFormatter()) ?: ""}" }
}
