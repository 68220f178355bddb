/*
 * Helpers for the e-documents screens: filling a chip group from a list of labels, resetting a
 * horizontal scroll, and building a document's file path.
 */
package fr.lantabex.pulsar.edocumentsred.configuration

import android.widget.HorizontalScrollView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import fr.lantabex.pulsar.edocumentsred.domain.model.Edocument
import java.io.File

internal fun ChipGroup.bindChips(
    chipTexts: List<String>,
    selectedChipIndex: Int?,
    onCheckedChangeListener: (index: Int, chipText: String) -> Unit
) {
    // Each chip's view id is its list index, so a checked id maps straight back to its label.
    chipTexts.forEachIndexed { index, text ->
        addView(createChip(index, text))
    }
    this.isSelectionRequired = true
    selectedChipIndex?.let { this.check(it) }
    // Skips a checked id of -1, meaning nothing is checked, and any id past the end of the list.
    setOnCheckedChangeListener { _, checkedId ->
        if (checkedId >= 0 && chipTexts.size > checkedId) {
            onCheckedChangeListener(checkedId, chipTexts[checkedId])
        }
    }
}

internal fun ChipGroup.createChip(chipId: Int, chipText: String): Chip {
    return Chip(context).apply {
        text = chipText
        id = chipId
    }
}

internal fun HorizontalScrollView.reinitializeScrollPosition() {
    post { smoothScrollTo(0, bottom) }
}

internal fun Edocument.buildDocumentPath(directory: File) = "$directory/$name"
