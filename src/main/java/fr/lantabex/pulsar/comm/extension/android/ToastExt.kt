/*
 * Shows Android toasts from a string resource or a plain string, with LENGTH_SHORT as the default
 * duration.
 */
package fr.lantabex.pulsar.comm.extension.android

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows [text] in a toast; [duration] is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
fun Context.toast(@StringRes text: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

/**
 * Same as toast(text) with the default short duration.
 */
fun Context.showToast(@StringRes text: Int) = toast(text)

fun Context.toastShort(@StringRes text: Int) = toast(text, Toast.LENGTH_SHORT)

/**
 * Takes the context as a parameter, unlike the resource-id versions, which extend Context.
 */
fun toast(context: Context, text: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(context, text, duration).show()
}

fun Context.showToast(text: String) = toast(this, text)
