package fr.lantabex.pulsar.sdk.datasource.keepalive

import android.app.Activity
import android.content.Context
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * What the keep-alive hears of the user and the application.
 */
enum class KeepAliveEvent { USER_TOUCH, FOREGROUND, BACKGROUND }

/**
 * STOPPED: no session is kept alive. ACTIVE: the user acted during the current period. IDLE: not
 * yet. IN_PROGRESS: the keep-alive call runs.
 */
enum class KeepAliveState { STOPPED, ACTIVE, IDLE, IN_PROGRESS }

/**
 * Keeps the server session alive while the user uses the application: at the end of each period
 * in which the user acted, the keep-alive call runs; a period without any action, or a failed
 * call, ends the session and [onSessionTimeout] tells the user (on the screen in front, as soon
 * as there is one).
 */
class KeepAliveManager(private val scheduler: Scheduler = Schedulers.computation()) : OnSessionTimeOutListener {

    private val stateSubject = BehaviorSubject.createDefault(KeepAliveState.STOPPED)

    val state: Observable<KeepAliveState> get() = stateSubject

    private var keepAliveCall: Observable<Unit> = Observable.empty()
    private var onSessionTimeout: (Context, String) -> Unit = { _, _ -> }
    private var timer: Disposable? = null
    private var call: Disposable? = null
    private var sessionDelegate: SessionAwareDelegate? = null
    private var touchedDuringCall = false

    private val current: KeepAliveState get() = stateSubject.value ?: KeepAliveState.STOPPED

    /**
     * Starts a new session watch, replacing any running one.
     */
    @Synchronized
    fun start(keepAliveCall: Observable<Unit>, onSessionTimeout: (Context, String) -> Unit, periodSeconds: Long,
              sessionDelegate: SessionAwareDelegate? = null) {
        stop()
        this.keepAliveCall = keepAliveCall
        this.onSessionTimeout = onSessionTimeout
        this.sessionDelegate = sessionDelegate
        stateSubject.onNext(KeepAliveState.ACTIVE)
        timer = Observable.interval(periodSeconds, periodSeconds, TimeUnit.SECONDS, scheduler).subscribe { tick() }
    }

    @Synchronized
    fun onEvent(event: KeepAliveEvent) {
        if (event == KeepAliveEvent.USER_TOUCH && current == KeepAliveState.IDLE) {
            stateSubject.onNext(KeepAliveState.ACTIVE)
        } else if (event == KeepAliveEvent.USER_TOUCH && current == KeepAliveState.IN_PROGRESS) {
            touchedDuringCall = true
        }
    }

    @Synchronized
    fun stop() {
        timer?.dispose()
        call?.dispose()
        timer = null
        call = null
        stateSubject.onNext(KeepAliveState.STOPPED)
    }

    @Synchronized
    private fun tick() {
        when (current) {
            KeepAliveState.ACTIVE -> {
                touchedDuringCall = false
                stateSubject.onNext(KeepAliveState.IN_PROGRESS)
                call = keepAliveCall.ignoreElements().subscribe(
                    { synchronized(this) { if (current == KeepAliveState.IN_PROGRESS) stateSubject.onNext(if (touchedDuringCall) KeepAliveState.ACTIVE else KeepAliveState.IDLE) } },
                    { error ->
                        Timber.w(error, "Keep-alive failed")
                        expire()
                    })
            }
            KeepAliveState.IDLE -> expire()
            else -> Unit
        }
    }

    @Synchronized
    private fun expire() {
        val delegate = sessionDelegate
        val notify = onSessionTimeout
        stop()
        delegate?.notifyTimeout { context -> notify(context, SESSION_TIMEOUT) }
    }

    /** A call found the session ended: the watch stops and the user is told on [activity]. */
    override fun onSessionTimeOut(activity: Activity) {
        val notify = onSessionTimeout
        stop()
        notify(activity, SESSION_TIMEOUT)
    }

    private companion object {
        const val SESSION_TIMEOUT = "Session expired"
    }
}
