/*
 * Adds an attachment label to a ChipGroup as a non-checkable chip without an icon, truncated at
 * the end to a width from a dimension resource. Its close icon removes the chip from the group
 * before running the optional callback.
 */
package fr.lantabex.pulsar.contactred.utils

import android.content.Context
import android.text.TextUtils
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import fr.lantabex.pulsar.ui.R
import fr.lantabex.pulsar.ui.utils.getDimenPx

fun ChipGroup.addAttachment(
    context: Context,
    attachmentLabel: String,
    isCloseable: Boolean = true,
    onClick: (() -> Unit)? = null,
    onCloseIconClick: (() -> Unit)? = null
) {
    val chip = Chip(context).apply {
        text = attachmentLabel
        ellipsize = TextUtils.TruncateAt.END
        maxWidth = context.getDimenPx(R.dimen.chip_max_width)
        isCheckable = false
        isChipIconVisible = false
    }
    InstrumentationCallbacks.C(chip) {
        onClick?.invoke()
    }
    // With isCloseable false the close icon is hidden and its removal listener is never reachable.
    chip.isCloseIconVisible = isCloseable
    chip.setOnCloseIconClickListener {
        removeView(chip)
        onCloseIconClick?.invoke()
    }
    addView(chip)
}
