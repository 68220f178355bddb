/*
 * Counts the started activities of one registered application and tells the keep-alive manager
 * when the app comes to the foreground (first start) or goes to the background (count drops below
 * one). Resumes are passed on to a session delegate, which is released on background. start must
 * run before events reach anyone; until then the null manager and delegate leave the callbacks
 * only logging.
 */
package fr.lantabex.pulsar.sdk.datasource.keepalive

import android.app.Activity
import android.app.Application
import android.os.Bundle
import timber.log.Timber

internal class KeepAliveAppStateTracker :
    Application.ActivityLifecycleCallbacks {

    /**
     * Reaches 1 on the first start; with two activities started and one stopped it is 1, so
     * BACKGROUND waits until the second one stops.
     */
    private var startedActivityCount: Int = 0
    private var registeredApp: Application? = null

    private var keepAliveManager: KeepAliveManager? = null
    private var sessionDelegate: SessionAwareDelegate? = null

    fun start(app: Application, keepAliveManager: KeepAliveManager, sessionDelegate: SessionAwareDelegate) {
        this.keepAliveManager = keepAliveManager
        // Releases the delegate being replaced, so calling start again does not keep the previous
        // one open.
        this.sessionDelegate?.release()
        this.sessionDelegate = sessionDelegate
        registerCallbacks(app)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Timber.d("$activity created")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Timber.d("$activity destroyed")
    }

    override fun onActivityPaused(activity: Activity) {
        Timber.d("$activity paused")
    }

    override fun onActivityResumed(activity: Activity) {
        Timber.d("$activity resumed")
        sessionDelegate?.onActivityResumed(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
        Timber.d("$activity saving instance state")
    }

    override fun onActivityStarted(activity: Activity) {
        Timber.d("$activity started")
        startedActivityCount += 1
        if (startedActivityCount == 1) {
            keepAliveManager?.onEvent(KeepAliveEvent.FOREGROUND)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        Timber.d("$activity stopped")
        startedActivityCount -= 1
        // Tests below one rather than equal to zero, so a stop without a counted start still sends
        // BACKGROUND.
        if (startedActivityCount < 1) {
            keepAliveManager?.onEvent(KeepAliveEvent.BACKGROUND)
            sessionDelegate?.release()
        }
    }

    /** Registers once per application (a new one, as a test's, is followed instead of the last). */
    private fun registerCallbacks(app: Application) {
        if (registeredApp !== app) {
            Timber.d("Register activity listener")
            registeredApp?.unregisterActivityLifecycleCallbacks(this)
            app.registerActivityLifecycleCallbacks(this)
            registeredApp = app
        }
    }

}
