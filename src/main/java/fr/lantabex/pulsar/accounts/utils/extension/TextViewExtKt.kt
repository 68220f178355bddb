/*
 * Binds optional text, colour and AmountUIModel values to a TextView. The view is hidden when
 * there is no text, and its colour is left as it was when none is given.
 */
package fr.lantabex.pulsar.accounts.utils.extension

import android.view.View
import android.widget.TextView
import fr.lantabex.pulsar.accounts.ui.common.model.AmountUIModel
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.utils.getColorCompat

fun TextView.setTextColorIfNotNull(color: Int?) {
    // The colour is a resource id and is resolved through the view's context.
    color?.let { setTextColor(context.getColorCompat(it)) }
}

/**
 * Empty text hides the view but is still set. Null text hides the view and keeps its old text.
 */
fun TextView.setOrHide(text: String?) {
    visibility = if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE
    text?.let { setText(it) }
}

fun TextView.setAmountOrHide(model: AmountUIModel?) {
    setOrHide(model?.message?.interpret(context))
    setTextColorIfNotNull(model?.color)
}
