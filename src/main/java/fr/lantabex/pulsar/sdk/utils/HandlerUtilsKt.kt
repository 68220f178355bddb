/*
 * Runs an action after a delay, 250 ms by default, on the calling thread's Looper.
 */
package fr.lantabex.pulsar.sdk.utils

import android.os.Handler

fun runDelayed(delay: Long = 250, action: () -> Unit) {
    Handler().postDelayed({ action() }, delay)
}
