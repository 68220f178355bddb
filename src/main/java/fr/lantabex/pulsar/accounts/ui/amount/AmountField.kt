/*
 * Displays an amount in a TextView and leaves the choice of format to AmountFieldPresenter, which
 * calls back one of three setters. The isMultiSize and smallTextSize attributes are read once at
 * construction and stay fixed for the view's life. The presenter is built after them because it
 * needs isMultiSize. setAmount hands the model to the presenter, then optionally applies the
 * model's color.
 */
package fr.lantabex.pulsar.accounts.ui.amount

import android.content.Context
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.widget.TextView
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.common.model.AmountUIModel
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.utils.getColorCompat

class AmountField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr), AmountFieldContract.View {

    private val presenter: AmountFieldPresenter
    private val isMultiSize: Boolean
    private val smallTextSize: Float

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AmountField)
        isMultiSize = typedArray.getBoolean(R.styleable.AmountField_isMultiSize, false)
        // Falls back to the text_size_h4 dimension when the attribute is not set; the value is in
        // pixels.
        smallTextSize = typedArray.getDimension(R.styleable.AmountField_smallTextSize, resources.getDimension(R.dimen.text_size_h4))
        typedArray.recycle()

        presenter = AmountFieldPresenter(this, isMultiSize)
    }

    override fun setAmount(amount: AmountUIModel, withColor: Boolean) {
        presenter.dispatchAmount(amount)
        if (withColor) {
            // A null color keeps the current text color, even when withColor is true.
            amount.color?.let {
                setTextColor(context.getColorCompat(it))
            }
        }
    }

    override fun setTextWithSmallDecimals(message: StringFactory) {
        val textWithoutDecimals = message.interpret(context)
        val spannableText = SpannableString(textWithoutDecimals)
        // Shrinks everything from the first comma to the end. For example, "12,50 €" keeps "12" at
        // normal size and renders ",50 €" at smallTextSize.
        spannableText.setSpan(
            AbsoluteSizeSpan(smallTextSize.toInt(), false),
            spannableText.indexOf(","),
            spannableText.length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = spannableText
    }

    override fun setPlainText(message: StringFactory) {
        text = message.interpret(context)
    }

    override fun setSmallText(message: StringFactory) {
        text = message.interpret(context)
        // The size set here stays on the view for any text set afterwards.
        setTextSize(COMPLEX_UNIT_PX, smallTextSize)
    }

}
