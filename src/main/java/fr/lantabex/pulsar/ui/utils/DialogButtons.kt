package fr.lantabex.pulsar.ui.utils

import androidx.annotation.DrawableRes
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * What a button of a modal dialog does; the dialog is both the receiver and the argument, so the
 * action can call dismiss() or it.dismiss().
 */
typealias DialogAction = BottomSheetDialog.(BottomSheetDialog) -> Unit

private val dismissAction: DialogAction = { dismiss() }

/**
 * The buttons at the foot of a modal dialog.
 */
sealed class DialogButtons {

    /**
     * One button; by default it closes the dialog.
     */
    class Single(val label: String, val action: DialogAction = dismissAction) : DialogButtons()

    /**
     * A main action above a lesser one; the lesser one closes the dialog by default.
     */
    class MajorMinor(
        val majorLabel: String,
        val majorAction: DialogAction,
        val minorLabel: String,
        val minorAction: DialogAction = dismissAction
    ) : DialogButtons()

    /**
     * Two opposite answers side by side; the negative one closes the dialog by default.
     */
    class Antagonist(
        val positiveLabel: String,
        val positiveAction: DialogAction,
        val negativeLabel: String,
        val negativeAction: DialogAction = dismissAction,
        val cancelable: Boolean = true
    ) : DialogButtons()

    /**
     * Two choices, each with an icon.
     */
    class Choices(
        val firstLabel: String,
        @DrawableRes val firstIcon: Int,
        val firstAction: DialogAction,
        val secondLabel: String,
        @DrawableRes val secondIcon: Int,
        val secondAction: DialogAction
    ) : DialogButtons()
}
