package fr.lantabex.pulsar.sdk.datasource.keepalive

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * Knows the screen in front, so that the end of the session is shown there: right away when a
 * screen is in front, else when the next one comes to the front.
 */
class SessionAwareDelegate {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var resumed: WeakReference<Activity>? = null
    private var pending: ((Activity) -> Unit)? = null

    @Synchronized
    fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
        pending?.let { action ->
            pending = null
            mainHandler.post { action(activity) }
        }
    }

    /** The application went to the background: no screen is in front. */
    @Synchronized
    fun release() {
        resumed = null
    }

    @Synchronized
    fun notifyTimeout(action: (Activity) -> Unit) {
        val activity = resumed?.get()
        if (activity != null && !activity.isFinishing) mainHandler.post { action(activity) } else pending = action
    }
}

/**
 * Told when a call finds the session ended.
 */
interface OnSessionTimeOutListener {
    fun onSessionTimeOut(activity: Activity)
}

/**
 * The server side of the keep-alive: one call renews the session.
 */
interface KeepAliveCaller {
    fun callKeepAlive(): io.reactivex.rxjava3.core.Completable
}
