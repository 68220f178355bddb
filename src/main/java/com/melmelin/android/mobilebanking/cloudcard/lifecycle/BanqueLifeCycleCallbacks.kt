/*
 * Lifecycle observer that passes the ON_START and ON_STOP events of the lifecycle it observes on
 * to a fixed list of BanqueLifeCycleCallback objects. On each event it writes a debug log line,
 * then calls every callback in list order.
 */
package com.melmelin.android.mobilebanking.cloudcard.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import timber.log.Timber

class BanqueLifeCycleCallbacks(private val callbacks: List<BanqueLifeCycleCallback>) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        Timber.d("Banque app is moving to background\u2026")
        for (callback in callbacks) {
            callback.onBackground()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        Timber.d("Banque app is returning to foreground\u2026")
        for (callback in callbacks) {
            callback.onForeground()
        }
    }
}
