/*
 * Exercises the sign-in reached from the dashboard: the home tile's full sign-in and sign-out, the
 * keep-alive up to an end of session ended by the server, a blocked identifier, and the shuffled
 * code keypad. Each test opens the server replacement first, and in finally resets the session
 * Singleton and stops the server. codeKeypadFromTheStart brings the sign-in screen to its code
 * keypad and returns a lambda that looks the keypad up again on each call. The keep-alive test
 * replaces Rx's computation scheduler with a TestScheduler and restores it at the end.
 */
package com.melmelin.android.mobilebanking.pulsar.login

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView
import android.widget.ListView
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.OnBoardingActivity
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.find
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.openHomeTile
import fr.lantabex.pulsar.openSignIn
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveState
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.showsWhole
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.startedIntent
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.concurrent.TimeUnit
import org.robolectric.annotation.experimental.LazyApplication

/** Sign-in from the app's start: the dashboard's tiles that need a session lead through the sign-in to their screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SignInJobsTest {

    @Test
    fun theHomeTileSignsTheCustomerInAndOpensTheSignedInDashboardWhoseMenuSignsOut() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            // openHomeTile taps the home tile, which needs a session, so the sign-in starts from
            // there.
            openHomeTile(dashboard)

            val home = signInFromTheStart(dashboard, "1234567890", "123456")

            // The sign-in must end on a dashboard, now the signed-in one.
            assertEquals(ADashBoard::class.java, home.javaClass)
            assertNotNull(Singleton.getInstance().authent.sessionID)
            // generateSequence pops the application's started activities until the queue returns
            // null, so every start since the app opened is counted.
            val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
            // The onboarding must have been started exactly once: zero or two both fail.
            assertEquals(1, started.count { it.component?.className == OnBoardingActivity::class.java.name })

            // The first ListView in the window is taken as the burger menu.
            val menu = find(home.window.decorView, ListView::class.java)!!
            val exit = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == FlyinMenuItems.DISCONNECTION }
            // The disconnection entry is clicked by its adapter position, found by comparing items
            // with DISCONNECTION.
            menu.performItemClick(null, exit, 0)
            val items = { (0 until menu.adapter.count).map { menu.adapter.getItem(it) } }
            // Sign-out is complete once the menu offers CONNECTION again. By then the session id
            // must be cleared.
            idleUntil(state = items) { FlyinMenuItems.CONNECTION in items() }
            assertNull(Singleton.getInstance().authent.sessionID)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /**
     * Signed in, the session is kept alive while the user acts (the app's session check and the keep-alive pass);
     * once the server has ended it, the next check fails and the end-of-session dialog offers to sign in again.
     */
    @Test
    fun theKeepAliveKeepsTheSessionUntilTheServerEndsItThenTheEndOfSessionDialogLeadsToTheSignIn() {
        val clock = TestScheduler()
        // Rx timers on the computation scheduler now run on this test clock. It is set before
        // openApp, and its reset in finally returns the default to later tests.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            openHomeTile(dashboard)
            val home = signInFromTheStart(dashboard, "1234567890", "123456")
            // The keep-alive manager exists once the customer has signed in.
            val keepAlive = PulsarInitManager.keepAliveManager!!
            // One period is a touch on the screen, counting as user activity, followed by 270
            // seconds of test clock.
            val period = {
                home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
                clock.advanceTimeBy(270, TimeUnit.SECONDS)
            }

            period()
            // blockingFirst reads the keep-alive's current state. IDLE after a period, with no
            // dialog shown, means the session is still held.
            idleUntil(state = { keepAlive.state.blockingFirst() }) { keepAlive.state.blockingFirst() == KeepAliveState.IDLE }
            assertNull(ShadowAlertDialog.getLatestAlertDialog())

            val session = Singleton.getInstance().authent.sessionID
            // The server is told to end this session. run is called directly, so the ending is
            // done before the next period starts.
            Dialogue.thread_Deconnexion(Handler(Looper.getMainLooper()), session).run()
            period()
            // After the next period the session check fails, and the wait ends when an alert
            // dialog shows.
            idleUntil(state = { keepAlive.state.blockingFirst() }) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals(home.getString(R.string.dialog_fin_session_title), shadowOf(dialog).title)

            // The dialog's positive button must start AAuthent and leave no session id.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            startedIntent(AAuthent::class.java)
            assertNull(Singleton.getInstance().authent.sessionID)
        } finally {
            // The scheduler handler is cleared even on failure, so later tests get Rx's default
            // computation scheduler.
            RxJavaPlugins.setComputationSchedulerHandler(null)
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /** Three wrong codes block the identifier: the block message shows, and stays when the right code is typed afterwards. */
    @Test
    fun aBlockedIdentifierIsToldSoEvenWithTheRightCode() {
        val server = openApp()
        try {
            val (login, keypad) = codeKeypadFromTheStart("1234567890")
            // each message that the screen shows, in order
            val messages = mutableListOf<String>()
            // Every text set on the error message view is recorded in order through
            // afterTextChanged.
            login.findViewById<TextView>(fr.lantabex.pulsar.login.R.id.loginErrorMessage).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) { messages += s.toString() }
            })
            val blocked = login.getString(fr.lantabex.pulsar.login.R.string.login_error_blocked)
            // Three wrong codes come first, then the right one. Each attempt waits for the keypad,
            // taps its digits and waits for one more message.
            listOf("111111", "222222", "333333", "123456").forEachIndexed { i, code ->
                idleUntil(state = { texts(login.window.decorView) }) { keypad() != null }
                // Each digit is found by its button's text, since the keypad is shuffled and
                // positions change.
                code.forEach { digit -> (0 until keypad()!!.childCount).map { keypad()!!.getChildAt(it) as Button }.first { it.text == digit.toString() }.performClick() }
                idleUntil(state = { messages }) { messages.size > i }
            }
            // Four attempts give four messages. drop(2) keeps the third wrong code's message and
            // the right code's message, and both must be the block message.
            assertEquals(listOf(blocked, blocked), messages.drop(2))
            // The screen stays open and no session opens even with the right code.
            assertFalse(login.isFinishing)
            assertNull(Singleton.getInstance().authent.sessionID)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /**
     * The shuffled keypad's ten keys show whole in the window; the first row's keys (one in each of the five columns)
     * each take a tap, and the code's digits tapped at their places sign the customer in.
     */
    @Test
    fun everyKeyOfTheShuffledKeypadShowsWholeAndTakesATapAndTheCodeTappedSignsIn() {
        val server = openApp()
        try {
            val (login, keypad) = codeKeypadFromTheStart("1234567890")
            // The keys are the keypad's children in layout order, so the first five fill its first
            // row.
            val keys = (0 until keypad()!!.childCount).map { keypad()!!.getChildAt(it) as Button }
            // Each key must be fully inside the window. The message names the key that is not.
            keys.forEach { key -> assertTrue("key ${key.text} not whole in the window", showsWhole(key)) }
            keys.take(5).forEach { tap(it) }
            // Five taps must put five characters in the password entry, one for each key.
            assertEquals("\u25CF".repeat(5), login.findViewById<TextView>(fr.lantabex.pulsar.login.R.id.passwordEntry).text.toString())
            // Five erases clear the entry before the real code is tapped.
            repeat(5) { tap(login.findViewById(fr.lantabex.pulsar.login.R.id.passwordErase)) }
            "123456".forEach { digit -> tap(keys.first { it.text == digit.toString() }) }
            // The sign-in with the server may take long, so up to 1500 tries are allowed for the
            // screen to finish.
            idleUntil(tries = 1500, state = { texts(login.window.decorView) }) { login.isFinishing }
            // A RESULT_OK result means the code was accepted.
            assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /** From the app's start, the sign-in screen given [identifier], and its code keypad once it shows. */
    private fun codeKeypadFromTheStart(identifier: String): Pair<LoginActivity, () -> GridLayout?> {
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        openHomeTile(dashboard)
        // openSignIn gives a triple whose third member is the sign-in screen.
        val login = openSignIn(dashboard).third
        login.findViewById<EditText>(fr.lantabex.pulsar.login.R.id.loginIdentifierInput).setText(identifier)
        // The continue button submits the identifier, after which the code keypad appears in the
        // fragment container.
        tap(login.findViewById(fr.lantabex.pulsar.login.R.id.loginContinueButton))
        // The lambda gives null until the fragment's view holds passwordKeypad.
        val keypad = { login.supportFragmentManager.findFragmentById(fr.lantabex.pulsar.login.R.id.loginFragmentContainer)?.view?.findViewById<GridLayout>(fr.lantabex.pulsar.login.R.id.passwordKeypad) }
        idleUntil(state = { texts(login.window.decorView) }) { keypad() != null }
        return login to keypad
    }
}
