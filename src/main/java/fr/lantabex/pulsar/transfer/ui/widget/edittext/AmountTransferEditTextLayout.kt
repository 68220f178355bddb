package fr.lantabex.pulsar.transfer.ui.widget.edittext

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/** The amount field of the transfer forms, with the form's error under it. */
class AmountTransferEditTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputLayout(context, attrs, defStyleAttr) {

    val transferAmountEditText = AmountCancellableEditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }

    init {
        addView(transferAmountEditText)
    }

    /** The text under the amount (its limit). */
    fun setAmountDetailText(text: String) {
        helperText = text
    }

    /** The field takes no amount above [max]; [min] is not checked while the amount is typed. */
    fun setAmountBounds(min: Double, max: Double) {
        transferAmountEditText.filters += InputFilter { source, start, end, dest, dstart, dend ->
            val typed = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
            val amount = typed.filterNot { it.isWhitespace() || it == '\u00a0' || it == '\u202f' }.replace(',', '.').toDoubleOrNull()
            if (amount != null && amount > max) "" else null
        }
    }

    /** Shows [message] under the amount, or removes the error when null. */
    fun setTransferAmountError(message: String?) {
        error = message
    }
}
