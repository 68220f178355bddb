/*
 * Drives LoginActivity against a LoginModuleSdk created fresh for each test and stopped after it.
 * signIn enters the identifier, presses continue and waits for the keypad fragment. Each test then
 * types on the keypad, waits on the screen's state and checks the result code, the error text, the
 * key order, the count of host sessions or the SDK session.
 */
package fr.lantabex.pulsar.login.ui.login

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import fr.lantabex.pulsar.login.LoginModuleSdk
import fr.lantabex.pulsar.login.LoginModuleSdk.Companion.idleUntil
import fr.lantabex.pulsar.login.LoginModuleSdk.Companion.keys
import fr.lantabex.pulsar.login.LoginModuleSdk.Companion.type
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.sdk.PulsarSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The login module's sign-in screen against the sign-in stand-in: the identifier, then the code on
 * the shuffled keypad; a refused code shows the screen's message and a new keypad, three block the
 * access; an empty identifier is refused before any call; the links lead to the host's screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginActivityTest {

    private lateinit var sdk: LoginModuleSdk
    private lateinit var activity: LoginActivity

    /**
     * The SDK is initialized in LoginModuleSdk's constructor, so it is created before the screen
     * is built.
     */
    @Before
    fun start() {
        sdk = LoginModuleSdk()
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun stop() = sdk.stop()

    /**
     * Null until the code step's fragment has its view, which is how these tests tell that the
     * identifier step has passed.
     */
    private fun keypad() = LoginModuleSdk.keypad(activity, R.id.loginFragmentContainer)

    private fun error(): TextView = activity.findViewById(R.id.loginErrorMessage)

    private fun signIn(identifier: String) {
        activity.findViewById<EditText>(R.id.loginIdentifierInput).setText(identifier)
        activity.findViewById<View>(R.id.loginContinueButton).performClick()
        // The identifier check runs off the main thread, so the main looper is pumped until the
        // keypad shows.
        idleUntil { keypad() != null }
    }

    @Test
    fun theRightCodeSignsInAndOpensTheHostSession() {
        signIn("1234567890")
        type(keypad()!!, "123456")
        // The screen finishes only after the post-authentication Completable has run.
        idleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Exactly one subscription to performPostAuthentication is expected.
        assertEquals(1, sdk.hostSessions)
        assertTrue(PulsarSDK.sessionManager!!.isAuthenticated())
    }

    @Test
    fun aWrongCodeIsRefusedOnANewKeypadAndThreeBlockTheAccess() {
        signIn("1234567890")
        // The key order before the wrong code, to compare with the keypad shown afterwards.
        val first = keys(keypad()!!)
        type(keypad()!!, "654321")
        idleUntil { error().visibility == View.VISIBLE }

        assertEquals(activity.getString(R.string.login_error_wrong_credentials), error().text.toString())
        assertNotEquals(first, keys(keypad()!!))
        assertFalse(activity.isFinishing)

        val second = keys(keypad()!!)
        type(keypad()!!, "111111")
        // The second refusal is seen through the reshuffled keys, since its message is expected to
        // read like the first one's.
        idleUntil { keys(keypad()!!) != second }
        type(keypad()!!, "222222")
        // The third wrong code in a row is expected to turn the message into the blocked one.
        idleUntil { error().text.toString() == activity.getString(R.string.login_error_blocked) }
        // No refused attempt reaches the host's session set-up.
        assertEquals(0, sdk.hostSessions)
        assertFalse(PulsarSDK.sessionManager!!.isAuthenticated())
    }

    @Test
    fun anEmptyIdentifierIsRefusedWithoutAnyCall() {
        activity.findViewById<View>(R.id.loginContinueButton).performClick()
        // A single idle is enough because the empty identifier is expected to be refused on the
        // main thread, with no server call to wait for.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.login_error_empty_identifier), error().text.toString())
        assertEquals(View.VISIBLE, error().visibility)
        // No keypad means the screen never moved on to the code step.
        assertNull(keypad())
    }

    @Test
    fun theForgottenIdentifierAndCodeLinksOpenTheHostScreens() {
        activity.findViewById<View>(R.id.loginIdentifierLost).performClick()
        // The action comes from the navigation provider registered in LoginModuleSdk.
        assertEquals("IdLost", shadowOf(activity).nextStartedActivity.action)
        activity.findViewById<View>(R.id.loginCodeForgotten).performClick()
        assertEquals("CodeForgot", shadowOf(activity).nextStartedActivity.action)
    }
}
