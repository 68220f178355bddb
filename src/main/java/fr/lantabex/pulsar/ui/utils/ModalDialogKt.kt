/*
 * Builds and shows bottom-sheet dialogs entirely in code. A vertical LinearLayout receives an
 * optional title, a message or an item list, and then a row of buttons that addButtons makes from
 * a DialogButtons value. Most public functions only resolve string resources and forward, either
 * to the CharSequence createSimpleModalDialog or to the one that takes a caller's view. The two
 * selection dialogs build their own content. Button actions get the dialog as both receiver and
 * argument, so each action decides whether the sheet closes.
 */
package fr.lantabex.pulsar.ui.utils

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.NestedScrollView

/**
 * The modal dialogs of the screens are bottom sheets: a title, a message and buttons, or a view of
 * the caller's. Each function below builds the sheet, shows it and returns it (showing it again is
 * harmless), so callers may keep it to dismiss it later.
 */
fun createSimpleModalDialog(
    context: Context,
    title: CharSequence?,
    message: CharSequence? = null,
    buttons: DialogButtons? = null,
    cancelable: Boolean = true
): BottomSheetDialog {
    val dialog = BottomSheetDialog(context)
    // The sheet has 24 dp of padding on every side; at density 2.0 that is 48 px.
    val padding = context.dp(24)
    val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(padding, padding, padding, padding)
    }
    // A null title adds no view, so the message or the buttons sit at the top.
    title?.let {
        content.addView(TextView(context).apply {
            text = it
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            // Keeps the view's current typeface family and only adds bold. The size is set in sp
            // so it follows the user's font scale.
            setTypeface(typeface, Typeface.BOLD)
        })
    }
    message?.let {
        content.addView(TextView(context).apply {
            text = it
            // The 8 dp top padding separates the message from the title, and it is applied even
            // when there is no title.
            setPadding(0, context.dp(8), 0, 0)
        })
    }
    // The buttons go last so they sit under the text. addButtons wires each one to this same
    // dialog instance.
    buttons?.let { content.addButtons(dialog, it) }
    dialog.setContentView(content)
    // Back press and outside touch close the sheet only if the caller allows it and an Antagonist
    // set, when given, does not forbid it. Null or any other button type leaves the choice to
    // cancelable. For example, cancelable true with Antagonist(cancelable = false) gives true &&
    // false, so the sheet stays until a button acts.
    dialog.setCancelable(cancelable && (buttons as? DialogButtons.Antagonist)?.cancelable != false)
    dialog.show()
    return dialog
}

/**
 * Resolves the title and, when given, the message from resources before forwarding. A null message
 * id stays null, so no message view is added.
 */
fun createSimpleModalDialog(
    context: Context,
    @StringRes title: Int,
    @StringRes message: Int? = null,
    buttons: DialogButtons? = null,
    cancelable: Boolean = true
): BottomSheetDialog =
    createSimpleModalDialog(context, context.getString(title), message?.let(context::getString), buttons, cancelable)

/**
 * A dialog whose only button, labelled [buttonLabel], closes it.
 */
fun createSimpleModalDialog(context: Context, @StringRes title: Int, @StringRes message: Int, @StringRes buttonLabel: Int) =
    createSimpleModalDialog(context, title, message, DialogButtons.Single(context.getString(buttonLabel)))

/**
 * A bottom sheet showing the caller's [view].
 */
fun Context.createSimpleModalDialog(view: View): BottomSheetDialog =
    BottomSheetDialog(this).apply {
        // The caller's view becomes the whole sheet; no padding, title or buttons are added here.
        setContentView(view)
        show()
    }

fun Context.showModalDialog(modalView: View): BottomSheetDialog = createSimpleModalDialog(modalView)

fun Context.generateModalDialog(modalContentsView: View, shouldDisplayFooter: Boolean = true): BottomSheetDialog =
    createSimpleModalDialog(modalContentsView)

fun createBottomSheetDialog(context: Context, mainView: View): BottomSheetDialog = context.createSimpleModalDialog(mainView)

fun Context.simpleModalDialog(
    @StringRes title: Int,
    @StringRes message: Int? = null,
    buttons: DialogButtons? = null,
    cancelable: Boolean = true
) = createSimpleModalDialog(this, title, message, buttons, cancelable)

/**
 * Only the title comes from a resource; the message is passed through as text.
 */
fun simpleModalDialog(activity: Context, @StringRes title: Int, message: CharSequence? = null, buttons: DialogButtons? = null) =
    createSimpleModalDialog(activity, activity.getString(title), message, buttons)

/**
 * Passes no buttons, so the sheet has no footer. It closes only when cancelled by the user or
 * dismissed by the caller.
 */
fun simpleModalDialog(activity: Context, @StringRes title: Int, @StringRes message: Int) =
    createSimpleModalDialog(activity, title, message, null)

fun simpleModalDialogWithButtons(context: Context, @StringRes title: Int, @StringRes message: Int, buttons: DialogButtons) =
    createSimpleModalDialog(context, title, message, buttons)

fun createModalDialog(context: Context, title: CharSequence?, message: CharSequence? = null, buttons: DialogButtons? = null) =
    createSimpleModalDialog(context, title, message, buttons)

fun createModalDialog(context: Context, @StringRes title: Int, @StringRes message: Int? = null, buttons: DialogButtons? = null) =
    createSimpleModalDialog(context, title, message, buttons)

fun buildSimpleModalDialog(context: Context, title: CharSequence?, message: CharSequence?, buttons: DialogButtons? = null) =
    createSimpleModalDialog(context, title, message, buttons)

fun buildMajorMinorModalDialog(context: Context, @StringRes title: Int, @StringRes message: Int?, buttons: DialogButtons.MajorMinor) =
    createSimpleModalDialog(context, title, message, buttons)

fun buildAntagonistModalDialog(context: Context, @StringRes title: Int, @StringRes message: Int?, buttons: DialogButtons.Antagonist) =
    createSimpleModalDialog(context, title, message, buttons)

/**
 * An information with a single button that closes it.
 */
fun buildInformationModalDialog(context: Context, @StringRes title: Int, @StringRes message: Int) =
    createSimpleModalDialog(context, title, message, DialogButtons.Single(context.getString(android.R.string.ok)))

fun createSimpleInfoModalDialog(context: Context, @StringRes title: Int, @StringRes text: Int) =
    buildInformationModalDialog(context, title, text)

/**
 * An information whose button, labelled [buttonLabelResourceId], closes it; without
 * [isSingleButton] a second button offers to close it too.
 */
fun createInfoModalDialog(
    context: Context,
    @StringRes titleResourceId: Int,
    @StringRes subtitleResourceId: Int,
    @StringRes buttonLabelResourceId: Int,
    isSingleButton: Boolean = true
): BottomSheetDialog {
    val label = context.getString(buttonLabelResourceId)
    // The major action is given as dismiss, so the labelled button closes the sheet in both
    // branches. The minor one carries the platform cancel label.
    val buttons = if (isSingleButton) DialogButtons.Single(label)
    else DialogButtons.MajorMinor(label, { dismiss() }, context.getString(android.R.string.cancel))
    return createSimpleModalDialog(context, titleResourceId, subtitleResourceId, buttons)
}

fun createSimpleModalDialogFromTitleRes(context: Context, @StringRes titleRes: Int, okButton: DialogButtons) =
    createSimpleModalDialog(context, titleRes, null, okButton)

fun createSimpleModalDialogFromRes(
    context: Context,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int? = null,
    positiveAction: DialogButtons
) = createSimpleModalDialog(context, titleRes, messageRes, positiveAction)

/**
 * The title and button label come from resources and the message is plain text. The Single button
 * keeps its default closing action.
 */
fun messageDialog(context: Context, @StringRes title: Int, message: CharSequence?, @StringRes buttonLabel: Int) =
    createSimpleModalDialog(context, context.getString(title), message, DialogButtons.Single(context.getString(buttonLabel)))

/**
 * A question with [buttons]; [onCancel] runs when the user closes the dialog without answering.
 */
fun confirmDialog(context: Context, @StringRes title: Int, @StringRes message: Int, buttons: DialogButtons, onCancel: () -> Unit) =
    createSimpleModalDialog(context, title, message, buttons).apply {
        // A cancel listener fires on back press, outside touch or cancel(), but not when a button
        // action calls dismiss(). Answering through a button therefore does not run onCancel.
        setOnCancelListener { onCancel() }
    }

/**
 * A list of [items]; tapping one hands its position to [onItemClickListener] and closes the dialog.
 */
fun createSelectionModalDialog(
    context: Context,
    @StringRes title: Int?,
    items: List<String>,
    onItemClickListener: (Int) -> Unit
): BottomSheetDialog {
    val dialog = BottomSheetDialog(context)
    // This container has no padding. Each item row brings its own 16 dp, and the title gets none.
    val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    title?.let { content.addView(TextView(context).apply { text = context.getString(it) }) }
    // The index captured here is the item's position in items, so repeated strings still report
    // distinct positions.
    items.forEachIndexed { index, item ->
        content.addView(TextView(context).apply {
            text = item
            val padding = context.dp(16)
            setPadding(padding, padding, padding, padding)
            setOnClickListener {
                // The callback runs before the sheet closes. If the callback throws, dismiss is
                // never reached and the sheet stays open.
                onItemClickListener(index)
                dialog.dismiss()
            }
        })
    }
    // The content is wrapped in a NestedScrollView so that a long item list scrolls inside the
    // sheet rather than being cut off.
    dialog.setContentView(NestedScrollView(context).apply { addView(content) })
    dialog.show()
    return dialog
}

fun selectionModalDialog(context: Context, @StringRes title: Int, items: List<String>, onItemSelected: (Int) -> Unit) =
    createSelectionModalDialog(context, title, items, onItemSelected)

/**
 * A list of [items] to tick, starting from [checkedItemsPositions]; the validation button hands the
 * ticked positions to [onValidate].
 */
fun Context.createSelectionModalDialog(
    @StringRes title: Int?,
    items: List<String>,
    checkedItemsPositions: List<Int>,
    onValidate: (List<Int>) -> Unit
): BottomSheetDialog {
    // The receiver is named here for the view constructors. getString and dp below resolve on the
    // same receiver.
    val context = this
    val dialog = BottomSheetDialog(context)
    val padding = dp(24)
    val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(padding, padding, padding, padding)
    }
    title?.let { content.addView(TextView(context).apply { text = getString(it) }) }
    val boxes = items.mapIndexed { index, item ->
        AppCompatCheckBox(context).apply {
            text = item
            // Positions outside items never match, and repeated positions change nothing. An empty
            // list starts with every box clear.
            isChecked = index in checkedItemsPositions
        }.also { content.addView(it) }
    }
    // The Single action runs with the dialog as receiver, so dismiss() below closes this sheet.
    content.addButtons(dialog, DialogButtons.Single(getString(android.R.string.ok)) {
        // Reads the boxes at tap time and returns the ticked indices in ascending order. With
        // three items and the first and last ticked, onValidate gets [0, 2].
        onValidate(boxes.indices.filter { boxes[it].isChecked })
        dismiss()
    })
    dialog.setContentView(content)
    dialog.show()
    return dialog
}

private fun LinearLayout.addButtons(dialog: BottomSheetDialog, buttons: DialogButtons) {
    // Builds one button. A given icon is drawn at the start side, before the label in either
    // reading direction.
    fun button(label: String, action: DialogAction, iconRes: Int? = null) = AppCompatButton(context).apply {
        text = label
        iconRes?.let { setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(context, it), null, null, null) }
        // Calls the DialogAction with the same dialog as receiver and argument, so dismiss() and
        // it.dismiss() both close it. Nothing closes the sheet unless the action does.
        setOnClickListener { dialog.action(dialog) }
    }
    val row = LinearLayout(context).apply {
        // Only the Antagonist set puts its buttons side by side. The other sets are stacked, with
        // the first button on top.
        orientation = if (buttons is DialogButtons.Antagonist) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        setPadding(0, context.dp(16), 0, 0)
    }
    when (buttons) {
        is DialogButtons.Single -> row.addView(button(buttons.label, buttons.action))
        is DialogButtons.MajorMinor -> {
            row.addView(button(buttons.majorLabel, buttons.majorAction))
            row.addView(button(buttons.minorLabel, buttons.minorAction))
        }
        is DialogButtons.Antagonist -> {
            // Width 0 with weight 1 and wrap-content height (-2) gives each button an equal half
            // of the row. The negative answer is added first, so it sits at the start.
            row.addView(button(buttons.negativeLabel, buttons.negativeAction), LinearLayout.LayoutParams(0, -2, 1f))
            row.addView(button(buttons.positiveLabel, buttons.positiveAction), LinearLayout.LayoutParams(0, -2, 1f))
        }
        is DialogButtons.Choices -> {
            row.addView(button(buttons.firstLabel, buttons.firstAction, buttons.firstIcon))
            row.addView(button(buttons.secondLabel, buttons.secondAction, buttons.secondIcon))
        }
    }
    // The button row is appended after whatever this layout already holds, so callers add their
    // text first.
    addView(row)
}

/**
 * Truncates rather than rounds. 24 dp at density 2.625 gives exactly 63 px, but 5 dp at density
 * 1.5 gives 7 px from 7.5.
 */
private fun Context.dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
