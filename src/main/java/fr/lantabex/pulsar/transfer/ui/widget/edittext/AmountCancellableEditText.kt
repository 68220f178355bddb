/*
 * An edit text with erase-icon behaviour that reformats its content as an amount after every
 * change, through EditTextUtils.formatAmountText, and then runs an optional callback. Each
 * constructor adds this watcher after the parent constructor has added its own, so both stay
 * active.
 */
package fr.lantabex.pulsar.transfer.ui.widget.edittext

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils

class AmountCancellableEditText : CancellableEditText {
    /**
     * Null means no callback runs after formatting.
     */
    var callFunctionWhenTextFormatted: (() -> Unit)? = null

    constructor(context: Context) : super(context) { addAmountTextWatcher() }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) { addAmountTextWatcher() }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) { addAmountTextWatcher() }


    private fun addAmountTextWatcher() {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The callback runs after formatting, so it sees the formatted text.
                EditTextUtils.formatAmountText(s, this@AmountCancellableEditText)

                callFunctionWhenTextFormatted?.invoke()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // NEVER USED
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // NEVER USED
            }

        })
    }

    /** Formats the amount typed, as a change of the text would. */
    fun formatAmount() = EditTextUtils.formatAmountText(text, this)

    /**
     * Same effect as assigning callFunctionWhenTextFormatted, and it replaces any earlier
     * callback.
     */
    fun setFunctionToBeCalledWhenTextFormatted(functionAfterFormatted: () -> Unit) {
        this.callFunctionWhenTextFormatted = functionAfterFormatted
    }
}
