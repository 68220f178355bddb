/*
 * Robolectric tests drive the forced code renewal against an in-process LoginModuleSdk, whose bank
 * data is changed before each test so that every customer must change its code. renewal() runs a
 * sign-in on LoginActivity, reads the intent it started, and builds the renewal activity from that
 * same intent. Each test then types on the keypad in the shared fragment container and reads
 * either the continue action or the subtitle. The sdk is created before each test and stopped
 * after it, so the host-session count starts at zero every time.
 */
package fr.lantabex.pulsar.login.ui.settings.password

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import fr.lantabex.pulsar.login.LoginModuleSdk
import fr.lantabex.pulsar.login.LoginModuleSdk.Companion.idleUntil
import fr.lantabex.pulsar.login.LoginModuleSdk.Companion.keys
import fr.lantabex.pulsar.login.LoginModuleSdk.Companion.type
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.login.ui.onboarding.OnBoardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The forced renewal of the code: a sign-in with a temporary code hands over to the renewal
 * screen, where the new code is typed twice; the host session opens once the server took it, then
 * the onboarding ends the sign-in. A code the server refuses, or a confirmation that differs, asks
 * again with the reason.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasswordRenewalActivityTest {

    /**
     * Recreated for each test, so hostSessions counts only the sessions opened by that test.
     */
    private lateinit var sdk: LoginModuleSdk

    @Before
    fun start() {
        // The lambda edits the bank data before the server serves it, setting changePassword on
        // each element of the customers array, so the temporary code 123456 leads to renewal and
        // not to a finished sign-in; the cast assumes every customer is a JSON object.
        sdk = LoginModuleSdk { bank -> bank.withArray("customers").forEach { (it as com.fasterxml.jackson.databind.node.ObjectNode).put("changePassword", true) } }
    }

    @After
    fun stop() = sdk.stop()

    /** Signs in with the temporary code: the sign-in hands over to the renewal screen. */
    private fun renewal(): PasswordRenewalActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.loginIdentifierInput).setText("1234567890")
        login.findViewById<View>(R.id.loginContinueButton).performClick()
        // The keypad appears only once the identifier step has been answered, so the code is typed
        // only after this wait.
        idleUntil { LoginModuleSdk.keypad(login, R.id.loginFragmentContainer) != null }
        type(LoginModuleSdk.keypad(login, R.id.loginFragmentContainer)!!, "123456")
        // The sign-in screen finishes once the server answered; its next started activity is read
        // only after that.
        idleUntil { login.isFinishing }
        // nextStartedActivity takes the intent out of the shadow's queue, so a second read would
        // give the start after it, or null.
        val next: Intent = shadowOf(login).nextStartedActivity
        assertEquals(PasswordRenewalActivity::class.java.name, next.component!!.className)
        // The default false makes the check fail when the extra is missing.
        assertTrue(next.getBooleanExtra(PasswordRenewalActivity.ARG_IS_FROM_AUTHENT, false))
        // Zero host sessions: the temporary code alone opens none; the session waits for the new
        // code.
        assertEquals(0, sdk.hostSessions)
        // Built from the same intent, so the renewal activity receives the extra checked above.
        return Robolectric.buildActivity(PasswordRenewalActivity::class.java, next).setup().get()
    }

    /**
     * Looked up again on each call, because the container's fragment may be replaced between the
     * first entry and the confirmation.
     */
    private fun keypad(activity: PasswordRenewalActivity) = LoginModuleSdk.keypad(activity, R.id.loginFragmentContainer)

    /**
     * Reads the subtitle of whichever fragment is in the container now; requireView throws if that
     * fragment has no view yet.
     */
    private fun subtitle(activity: PasswordRenewalActivity): TextView =
        activity.supportFragmentManager.findFragmentById(R.id.loginFragmentContainer)!!.requireView().findViewById(R.id.passwordSubtitle)

    @Test
    fun theNewCodeTypedTwiceIsStoredThenTheSignInGoesOnToTheOnboarding() {
        val activity = renewal()
        idleUntil { keypad(activity) != null }
        type(keypad(activity)!!, "135790")
        type(keypad(activity)!!, "135790")
        // The continue action turns visible only after the server accepted the new code, which is
        // why the host-session count is checked after this wait.
        idleUntil { activity.findViewById<View>(R.id.continueAction).visibility == View.VISIBLE }
        assertEquals(1, sdk.hostSessions)

        activity.findViewById<View>(R.id.continueAction).performClick()
        // Continuing opens the onboarding and finishes the renewal screen.
        assertEquals(OnBoardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // The new code signs in, with no renewal asked any more.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        again.findViewById<EditText>(R.id.loginIdentifierInput).setText("1234567890")
        again.findViewById<View>(R.id.loginContinueButton).performClick()
        idleUntil { LoginModuleSdk.keypad(again, R.id.loginFragmentContainer) != null }
        type(LoginModuleSdk.keypad(again, R.id.loginFragmentContainer)!!, "135790")
        idleUntil { again.isFinishing }
        // RESULT_OK, and not a start of the renewal screen, shows that the server cleared the
        // renewal flag along with the code change.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(again).resultCode)
    }

    @Test
    fun aConfirmationThatDiffersOrACodeTheServerRefusesIsAskedAgainWithTheReason() {
        val activity = renewal()
        idleUntil { keypad(activity) != null }
        type(keypad(activity)!!, "135790")
        type(keypad(activity)!!, "135791")
        // A differing confirmation shows the mismatch message as the subtitle, and the keypad is
        // offered again for a new entry.
        assertEquals(activity.getString(R.string.login_enroll_password_input_mismatch), subtitle(activity).text.toString())

        // The keys are captured before the next entry, so that the wait below can tell when a new
        // keypad was drawn after the server answered. Checking only that a keypad exists would
        // pass at once, since one is already there.
        val before = keys(keypad(activity)!!)
        type(keypad(activity)!!, "111111")
        type(keypad(activity)!!, "111111")
        idleUntil { keypad(activity) != null && keys(keypad(activity)!!) != before }
        // This text comes from the server's refusal, not from the app's resources, so it is
        // compared as a literal.
        assertEquals("Ce code est trop simple", subtitle(activity).text.toString())
        // Neither the mismatch nor the refused code opened a session.
        assertEquals(0, sdk.hostSessions)
    }
}
