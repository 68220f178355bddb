/*
 * Shows a view with a background from a colour resource, or hides it when the colour is null.
 */
package fr.lantabex.pulsar.accounts.utils.extension

import android.view.View
import androidx.core.content.ContextCompat

fun View.setViewBackgroundColorOrHide(color: Int?) {
    visibility = if (color != null) View.VISIBLE else View.GONE
    color?.let { setBackgroundColor(ContextCompat.getColor(context, it)) }
}
