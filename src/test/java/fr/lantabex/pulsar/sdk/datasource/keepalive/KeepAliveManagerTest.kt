/*
 * Drives KeepAliveManager on a TestScheduler so each 270-second period passes at once. The test
 * counts subscriptions to the keep-alive call and records the context handed to the timeout
 * callback. The delegate is told a real activity is resumed before start, and the tests expect
 * that activity to be the one reported on timeout.
 */
package fr.lantabex.pulsar.sdk.datasource.keepalive

import android.app.Activity
import io.reactivex.Observable
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import java.util.concurrent.TimeUnit

/**
 * The session stays alive while the user acts within each period; a period without action, or a
 * refused keep-alive, ends it and the screen in front is told.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KeepAliveManagerTest {

    private val scheduler = TestScheduler()
    private val manager = KeepAliveManager(scheduler)
    private val delegate = SessionAwareDelegate()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private var calls = 0
    private val timeouts = mutableListOf<Any>()

    private fun start(call: Observable<Unit>) {
        delegate.onActivityResumed(activity)
        // doOnSubscribe counts each time the manager runs the call. The timeout callback keeps
        // only the context it is given.
        manager.start(call.doOnSubscribe { calls++ }, { context, _ -> timeouts += context }, 270, delegate)
    }

    private fun period() {
        scheduler.advanceTimeBy(270, TimeUnit.SECONDS)
        // Idling the main looper runs any work posted there during the period before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * blockingFirst returns the first value state emits to a new subscriber, which the tests read
     * as the current state.
     */
    private fun state() = manager.state.blockingFirst()

    @Test
    fun activityKeepsTheSessionAndIdlenessEndsIt() {
        start(Observable.just(Unit))
        period()
        assertEquals(1, calls)
        assertEquals(KeepAliveState.IDLE, state())

        // A touch within the period makes the next tick call again. The period after it, with no
        // touch, stops the session without calling, so the count stays at 2.
        manager.onEvent(KeepAliveEvent.USER_TOUCH)
        period()
        assertEquals(2, calls)

        period()
        assertEquals(2, calls)
        assertEquals(KeepAliveState.STOPPED, state())
        assertSame(activity, timeouts.single())
    }

    @Test
    fun refusedKeepAliveEndsTheSession() {
        // The call fails on its first run, which stops the session after one period and reports
        // one timeout.
        start(Observable.error(IllegalStateException("No session found")))
        period()
        assertEquals(KeepAliveState.STOPPED, state())
        assertEquals(1, timeouts.size)
    }
}
