/*
 * Runs the action at most once per delay window. An accepted click clears enabled and posts its
 * reset on the clicked view.
 */
package fr.lantabex.pulsar.sdk.utils.extension.android

import android.view.View

class OnDebouncedClickListener(private val delayInMilliSeconds: Long, private val action: () -> Unit): View.OnClickListener {

    var enabled = true

    override fun onClick(view: View?) {
        if (enabled) {
            enabled = false
            view?.postDelayed({ enabled = true }, delayInMilliSeconds)

            // The reset is scheduled before the action runs.
            action()
        }
    }
}
