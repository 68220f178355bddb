/*
 * Base for cancellable text fields whose text a TextSpecialFormatter reformats after every edit
 * while the cursor is kept in place. A TextWatcher strips the separators, formats the text, writes
 * it back and then positions the cursor, and ignoreTextChange lets it skip the change caused by
 * its own write. Only the two-argument constructor installs the length limit, the watcher and the
 * input type. Subclasses supply the formatter and the maximum length, and both are read during
 * base construction.
 */
package fr.lantabex.pulsar.transfer.ui.widget.edittext

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.TextView

import fr.lantabex.pulsar.transfer.ui.utils.formatter.TextSpecialFormatter

abstract class SpecialFormatCancellableEditText : CancellableEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setMaxLengthEditText(FORMAT_LENGTH)
        addTextChangedListener(textWatcher)
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
    }
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    abstract val specialFormatter: TextSpecialFormatter
    abstract val FORMAT_LENGTH: Int

    /**
     * Despite its name, true means the next change is user input and gets reformatted.
     * reformatText sets it to false just before writing, and it returns to true once the watcher
     * sees that write or, for IBAN, right after the write while the watcher is detached.
     */
    private var ignoreTextChange = true
    private var previousText = ""
    private var previousLength = 0

    /**
     * Keeps the formatter's value in sync with the text that is set.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // This runs for every setText, including the write made by setTextInternal for non-IBAN
        // types.
        specialFormatter.value = "$text"
    }

    private fun setTextInternal(textToSet: String) {
        when {
            specialFormatter.getTypeName() == "IBAN" -> {
                // Detaching the watcher keeps this write from re-entering reformatText, so
                // ignoreTextChange has to be reset by hand.
                removeTextChangedListener(textWatcher)
                setTextWithoutResettingKeyboardLayout(textToSet)
                addTextChangedListener(textWatcher)
                ignoreTextChange = true
            }
            else -> setText(textToSet)
        }
    }

    private fun setTextWithoutResettingKeyboardLayout(textToSet: String) {
        text?.clear()
        append(textToSet)
        text?.replace(0, text?.length ?: 0, textToSet, 0, textToSet.length)
    }

    /**
     * Reformats the text with [specialFormatter] after each change, unless the change
     * was made by the reformatting itself.
     */
    private var textWatcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // A text shorter than after the previous change counts as a deletion, for example 6
            // characters before and 5 now.
            val deletePressed = previousLength > text?.length ?: 0
            if (ignoreTextChange) {
                reformatText(deletePressed)
            } else {
                ignoreTextChange = true
            }
            previousLength = text?.length ?: 0
        }
    }

    /**
     * For card numbers, checks whether [s] ends with the end of the separator.
     */
    private fun endsWithFormatSuffix(s: String): Boolean {
        // Compares all but the first character of the separator, so with a one-character separator
        // the compared suffix is empty and any card-number text matches.
        val suffixLength = specialFormatter.separator().length.minus(1)
        return specialFormatter.getTypeName() == "CARD_NUMBER" &&
                s.takeLast(suffixLength) == specialFormatter.separator().takeLast(suffixLength)
    }

    /**
     * Formats the current text, sets it back and restores the cursor position.
     */
    fun reformatText(deletePressed: Boolean) {
        var old = "$text"

        //stores metadata about selection
        val previousSelection = selectionEnd
        val hasSelection = selectionEnd != 0 && selectionEnd != text?.length ?: 0
        val endsWithSpecialSuffix = if (endsWithFormatSuffix(old)) {
            // Removes a separator's length of characters just before the cursor and keeps
            // everything after it.
            old = old.take(selectionEnd).dropLast(specialFormatter.separator().length) + old.substring(selectionEnd)
            true
        } else {
            false
        }

        //removes the separator characters from the input text
        for (i in 0 until specialFormatter.separator().length) {
            // Each separator character is removed on its own, wherever it appears in the text.
            old = old.replace(specialFormatter.separator()[i].toString(), "")
        }

        //formats the input text
        var new = specialFormatter.format(old)
        ignoreTextChange = false

        if (deletePressed) {
            // When deleting, a result as long as the previous formatted text that ends with a full
            // separator loses that separator, so the formatter adding it back does not undo the
            // deletion.
            new = if (previousText.length == new.length && new.length > specialFormatter.separator().length
                    && new.takeLast(specialFormatter.separator().length) == specialFormatter.separator()
            ) {
                new.dropLast(specialFormatter.separator().length)
            } else {
                new
            }
        }

        val selectionEndTemp = selectionEnd
        setTextInternal(new)

        //restore the state of cursor
        restoreCursor(hasSelection, selectionEndTemp, endsWithSpecialSuffix, deletePressed, previousSelection, new)
        specialFormatter.value = new
        previousText = new
    }

    private fun restoreCursor(
        hasSelection: Boolean,
        previousSelection: Int,
        endsWithSpecialSuffix: Boolean,
        deletePressed: Boolean,
        selectionEndTemp: Int,
        new: String
    ) {
        // If the cursor was inside the text and still fits, it stays there, moved back by the
        // separator length when a partial separator was stripped; a deletion at position 0 stays
        // at 0, and otherwise the cursor goes to the end.
        if (hasSelection && previousSelection < (text?.length ?: 0)) {
            setSelection(
                when {
                    endsWithSpecialSuffix -> previousSelection - specialFormatter.separator().length
                    else -> previousSelection
                }
            )
        } else if (deletePressed && selectionEnd == 0 && selectionStart == 0 && selectionEndTemp == 0) {
            setSelection(0)
        } else {
            setSelection(text?.length ?: 0)
        }

        //moves the cursor past a separator that directly follows it, unless deleting
        if (!deletePressed && new.length > selectionEnd + specialFormatter.separator().length
            && new.substring(selectionEnd, selectionEnd + specialFormatter.separator().length) == specialFormatter.separator()
        ) {
            setSelection(selectionEnd + specialFormatter.separator().length)
        }
    }
}
