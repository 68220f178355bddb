/*
 * An end-to-end test starts from the app's dashboard with the real wiring and a bank server fed
 * with altered stub data. In that data the first customer is flagged to change its code. The test
 * signs in from the home tile, types the new code twice on the renewal screen, and continues to
 * the onboarding. A direct sign-in against the server with the new code then proves that the
 * server stored it. The try/finally stops the server even when an assertion fails.
 */
package fr.lantabex.pulsar.login.ui.settings.password

import android.view.View
import android.widget.EditText
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.melmelin.android.mobilebanking.activities.ADashBoard
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.login.LoginModuleSdk.Companion.keypad
import fr.lantabex.pulsar.login.LoginModuleSdk.Companion.type
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.onboarding.OnBoardingActivity
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.openHomeTile
import fr.lantabex.pulsar.openSignIn
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.signIn
import fr.lantabex.pulsar.started
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import java.io.ByteArrayInputStream
import java.io.File

/**
 * The forced renewal of the code from the app's start: the dashboard's home tile asks for the sign-in, the
 * server asks the customer for a new code, which is typed twice on the renewal screen; the sign-in then goes
 * on to the onboarding, and the new code is the customer's.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PasswordRenewalFromTheStartTest {

    @Test
    fun theCodeTheServerAsksToRenewIsRenewedAtTheSignIn() {
        val json = ObjectMapper()
        // The stub file is read relative to the working directory, so the test must run from the
        // directory that holds stubs/data.
        val bank = json.readTree(File("stubs/data/bank.json")) as ObjectNode
        (bank.withArray("customers")[0] as ObjectNode).put("changePassword", true)
        // The edited tree is serialized back to bytes and handed to the server as a stream, so the
        // stub file on disk is left unchanged.
        val server = openApp(ByteArrayInputStream(json.writeValueAsBytes(bank)))
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            openHomeTile(dashboard)
            // openSignIn returns a triple whose third element is the sign-in activity.
            val login = openSignIn(dashboard).third
            login.findViewById<EditText>(R.id.loginIdentifierInput).setText("1234567890")
            login.findViewById<View>(R.id.loginContinueButton).performClick()
            // The keypad is built only after the identifier step answers; the state lambda passes
            // the screen's shown texts to idleUntil.
            idleUntil(state = { shown(login) }) { keypad(login, R.id.loginFragmentContainer) != null }
            type(keypad(login, R.id.loginFragmentContainer)!!, "123456")

            // No renewal check is needed before this line: started finds the renewal activity
            // among the started screens and builds it.
            val renewal = started(PasswordRenewalActivity::class.java)
            idleUntil(state = { shown(renewal) }) { keypad(renewal, R.id.loginFragmentContainer) != null }
            type(keypad(renewal, R.id.loginFragmentContainer)!!, "135790")
            type(keypad(renewal, R.id.loginFragmentContainer)!!, "135790")
            // The continue action becomes visible only once the server accepted the new code.
            idleUntil(state = { shown(renewal) }) { renewal.findViewById<View>(R.id.continueAction).visibility == View.VISIBLE }
            renewal.findViewById<View>(R.id.continueAction).performClick()

            // The onboarding must have been started; the built activity itself is not used.
            started(OnBoardingActivity::class.java)
            assertTrue(renewal.isFinishing)
            // A sign-in made straight against the server with the new code gives a non-empty
            // answer, so the server kept that code for this identifier.
            assertTrue(signIn(server, "1234567890", "135790").isNotEmpty())
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running
            // for the next test.
            server.stop()
        }
    }
}
