/*
 * Replaces the view's click listener; clicks within delayInMillis of an accepted one are ignored.
 */
package fr.lantabex.pulsar.sdk.utils.extension.android

import android.view.View

fun View.setOnDebouncedClickListener(delayInMillis: Long = 500, action: () -> Unit) {
    setOnClickListener(OnDebouncedClickListener(delayInMillis, action))
}
