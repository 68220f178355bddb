/*
 * Runs the whole signed-in app under Robolectric against a local server opened by openApp, and
 * reaches the enrolment interstitial through the same navigation path the settings use. The shared
 * helper waits for the dashboard, opens the cards menu, signs in, clears the screens started
 * earlier and taps configure, so each test only checks which screen starts next. The second test
 * edits the server's data file in memory before starting the server, blanking the customer's
 * mobile number. Each test resets the singleton and stops the server in finally, so a failure
 * leaves neither behind.
 */
package fr.lantabex.pulsar.securpass

import android.content.Intent
import android.view.View
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardInterstitial
import com.melmelin.android.mobilebanking.activities.menu
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.sdk.utils.extension.android.navigateTo
import fr.lantabex.pulsar.securpass.ui.call.ContactAdvisorActivity
import fr.lantabex.pulsar.securpass.ui.interstitial.InterstitialActivity
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.startedIntent
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.io.ByteArrayInputStream
import java.io.File

/** The Securpass offer of the signed-in app: its interstitial asks the server whether the customer may enrol. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SecurPassInterstitialTest {

    /** Mme Dupont signs in from the start; the interstitial opens by the navigation path that the settings open it with, and she taps "configure". */
    private fun configureFromTheInterstitial() {
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        // The dashboard fills in asynchronously, and waiting for the transfer tile's text makes
        // sure it is ready before the menu is used.
        idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
        menu(dashboard, FlyinMenuItems.PULSARCARTES)
        val cards = signInFromTheStart(dashboard, "1234567890", "123456")
        // Clears the screens started during sign-in, so the next started intent checked is the one
        // this navigation causes.
        forgetTheOtherStartedScreens()
        cards.navigateTo(R.string.navigation_path_securpass_interstitial)
        // next builds the screen that the cards screen started.
        val interstitial = next(cards) as InterstitialActivity
        interstitial.findViewById<View>(R.id.configureSecurpass).performClick()
    }

    @Test
    fun theInterstitialLeadsACustomerWhoMayEnrolToTheEnrolment() {
        val server = openApp()
        try {
            configureFromTheInterstitial()
            // She has a card and a phone and no Securpass yet: the enrolment opens.
            startedIntent(ACloudCardInterstitial::class.java)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aCustomerWithoutAMobilePhoneIsSentToTheAdviser() {
        val mapper = ObjectMapper()
        // Walks up from the working directory until a folder holding the data file is found, so
        // the test runs from any module directory; if none is found, dir becomes null and the !!
        // throws.
        var dir: File? = File("").absoluteFile
        while (!File(dir, "stubs/data/bank.json").isFile) dir = dir!!.parentFile
        val data = mapper.readTree(File(dir, "stubs/data/bank.json"))
        (data.path("customers").first { it.path("id").asText() == "1234567890" } as ObjectNode).put("mobile", "")
        // The edited data goes to the server as a stream, and the file on disk is left unchanged.
        val server = openApp(ByteArrayInputStream(mapper.writeValueAsBytes(data)))
        try {
            configureFromTheInterstitial()
            // The adviser screen is built from the intent the app started for it, so it receives
            // the same extras.
            val adviser = Robolectric.buildActivity(ContactAdvisorActivity::class.java, startedIntent(ContactAdvisorActivity::class.java)).setup().get()
            // she calls the adviser
            tap(adviser.findViewById(R.id.contact))
            // Tapping contact must start a dial intent.
            assertEquals(Intent.ACTION_DIAL, shadowOf(adviser).nextStartedActivity.action)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
