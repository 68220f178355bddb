/*
 * End-to-end tests cover the mobile-number interstitial reached after a sign-in from the
 * dashboard's home tile. data() builds the server's stub data with the interstitial's function
 * switched on, and can also set the customer's mobile. interstitial() signs in and waits until the
 * interstitial's title is filled in. Each test then accepts or refuses, and checks the next screen
 * and the per-customer "seen" preference. Every test resets the app's Singleton and stops the
 * server in finally, so the state the sign-in leaves behind does not reach the next test.
 */
package fr.lantabex.pulsar.profile.ui.interstitial

import android.view.View
import android.widget.TextView
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.OnBoardingActivity
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.openHomeTile
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.ui.controller.InterstitialUserPreferencesWrapper
import fr.lantabex.pulsar.profile.ui.help.HelpActivity
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.io.ByteArrayInputStream
import java.io.File

/** The mobile interstitial that the onboarding shows after the sign-in when the bank's PULSARMAJCO_INTERSTITIAL_DSP2 is on. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MobileInterstitialFromTheStartTest {

    /** The server's data with the interstitial's function on, and the customer's mobile [mobile]. */
    private fun data(mobile: String?): ByteArrayInputStream {
        val mapper = ObjectMapper()
        // The search starts at the working directory and climbs through the parents until the stub
        // file is found, so the tests run from any module directory; if no parent has the file,
        // dir becomes null and the !! throws.
        var dir: File? = File("").absoluteFile
        while (!File(dir, "stubs/data/bank.json").isFile) dir = dir!!.parentFile
        val data = mapper.readTree(File(dir, "stubs/data/bank.json"))
        (data.path("bank").path("functions") as ArrayNode).addObject().put("name", "PULSARMAJCO_INTERSTITIAL_DSP2").put("etat", true)
        // null keeps the stub's own mobile (the first test expects 0612345678 from it); a value,
        // even the empty string, replaces it on customer 1234567890.
        if (mobile != null) (data.path("customers").first { it.path("id").asText() == "1234567890" } as ObjectNode).put("mobile", mobile)
        return ByteArrayInputStream(mapper.writeValueAsBytes(data))
    }

    /** Signed in from the dashboard's home tile: the onboarding, then its interstitial, once the mobile is shown. */
    private fun interstitial(): Pair<OnBoardingActivity, InterstitialActivity> {
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        openHomeTile(dashboard)
        signInFromTheStart(dashboard, "1234567890", "123456")
        val onboarding = started(OnBoardingActivity::class.java)
        val interstitial = started(InterstitialActivity::class.java)
        val title = interstitial.findViewById<TextView>(R.id.interstitialTitle)
        // Either title may appear, update when a mobile is known and ask when it is not; the wait
        // accepts both and leaves the choice to each test.
        val titles = listOf(R.string.interstitial_mobile_title, R.string.interstitial_mobile_update_title).map { interstitial.getString(it) }
        // The title is filled only once the customer's data has loaded, so the wait guards against
        // reading a blank screen.
        idleUntil(state = { shown(interstitial) }) { title.text.toString() in titles }
        return onboarding to interstitial
    }

    /**
     * A getter, so each read builds a new wrapper and reflects the preferences as they are after
     * the clicks.
     */
    private val seen get() = InterstitialUserPreferencesWrapper(RuntimeEnvironment.getApplication()).isDisplayed("1234567890")

    @Test
    fun theCustomerConfirmsHerMobileAndTheOnboardingGoesOnWithoutShowingItAgain() {
        val server = openApp(data(null))
        try {
            val (onboarding, interstitial) = interstitial()
            assertEquals(interstitial.getString(R.string.interstitial_mobile_update_title), interstitial.findViewById<TextView>(R.id.interstitialTitle).text.toString())
            assertTrue(shown(interstitial).toString(), "0612345678" in shown(interstitial))
            assertTrue(shown(interstitial).toString(), "MARIE DUPONT" in shown(interstitial))
            // The preference is still false before any choice is made.
            assertFalse(seen)

            interstitial.findViewById<View>(R.id.interstitialAccepted).performClick()
            idleUntil { interstitial.isFinishing }
            assertTrue(seen)
            // The interstitial's result is handed to the onboarding by hand; the onboarding
            // finishes once it has been accepted.
            shadowOf(onboarding).receiveResult(interstitial.intent, shadowOf(interstitial).resultCode, shadowOf(interstitial).resultIntent)
            assertTrue(onboarding.isFinishing)
        } finally {
            // Runs even after a failure, so the signed-in state kept in the Singleton does not
            // carry over.
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aNumberToChangeLeadsToTheBanksHelp() {
        val server = openApp(data(null))
        try {
            val (_, interstitial) = interstitial()
            // Refusing the number opens the bank's help and still marks the interstitial as seen,
            // so it will not be shown again.
            interstitial.findViewById<View>(R.id.interstitialRefused).performClick()
            val help = started(HelpActivity::class.java)
            idleUntil(state = { shown(help) }) { "Changer de numéro de mobile" in shown(help) }
            assertTrue(shown(help).toString(), shown(help).any { it.startsWith("Pour changer votre numéro de mobile") })
            assertTrue(interstitial.isFinishing)
            assertTrue(seen)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun withoutAMobileTheCustomerIsAskedForOneAndCannotRefuse() {
        // An empty mobile, not null, replaces the stub's number, which makes the screen ask for a
        // number.
        val server = openApp(data(""))
        try {
            val (_, interstitial) = interstitial()
            assertEquals(interstitial.getString(R.string.interstitial_mobile_title), interstitial.findViewById<TextView>(R.id.interstitialTitle).text.toString())
            // With no number to refuse, the refusal button is GONE.
            assertEquals(View.GONE, interstitial.findViewById<View>(R.id.interstitialRefused).visibility)
            interstitial.findViewById<View>(R.id.interstitialAccepted).performClick()
            // Accepting without a known mobile also leads to the help screen.
            started(HelpActivity::class.java)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
