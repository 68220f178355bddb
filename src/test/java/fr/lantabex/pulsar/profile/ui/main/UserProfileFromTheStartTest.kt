/*
 * End-to-end tests cover the customer profile screen. Each starts the stub bank server and the
 * dashboard, signs in through the settings entry of the burger menu, and opens the profile from
 * the menu header. opened() picks out of the started-activity queue the screen of the wanted
 * class, dropping any others. The update tests type into the field, wait for the debounced check
 * to enable or disable the validate button, then rebuild the profile from its intent to read what
 * the server kept. Every test resets the Singleton and stops the server in finally.
 */
package fr.lantabex.pulsar.profile.ui.main

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.click
import com.melmelin.android.mobilebanking.activities.menu
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import android.app.Activity
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import fr.lantabex.pulsar.profile.ui.media.EmailUpdateActivity
import fr.lantabex.pulsar.profile.ui.media.LandLineUpdateActivity
import fr.lantabex.pulsar.profile.ui.media.MobileUpdateActivity
import fr.lantabex.pulsar.profile.ui.media.address.modop.AddressDefaultActivity
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.melmelin.android.mobilebanking.activities.agence.AAgenceDetails
import fr.lantabex.pulsar.shown
import java.io.ByteArrayInputStream
import java.io.File
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.texts
import fr.lantabex.pulsar.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** The profile from the app's start: the burger menu, the sign-in, then the menu's header. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class UserProfileFromTheStartTest {

    /** The next screen that [from] started of [type], the others that it started left aside. */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        // The shadow holds the queue of activities started from the app, read with peek and taken
        // with next.
        val started = shadowOf(from)
        // Inside the wait, starts of other classes at the head of the queue are dropped until the
        // wanted class is at the head, and the wait ends as soon as one is there. For example,
        // with a queue of [Other, UserProfileActivity], Other is dropped and the wait ends.
        idleUntil(state = { started.peekNextStartedActivity() }) {
            while (started.peekNextStartedActivity().let { it != null && it.component?.className != type.name }) started.nextStartedActivity
            started.peekNextStartedActivity() != null
        }
        // The head is taken off the queue and built through setup, so a later call will not find
        // it again.
        return Robolectric.buildActivity(type, started.nextStartedActivity).setup().get()
    }

    /** Signed in from the burger menu, the header of the menu opens the profile (by class name). */
    private fun openProfile(): UserProfileActivity {
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        // The menu is opened only once the dashboard shows its transfer tile, which means its
        // content has loaded.
        idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
        menu(dashboard, FlyinMenuItems.PARAMETRES)
        // The settings entry asks for a sign-in; signInFromTheStart performs it and returns the
        // settings screen, whose menu header is then clicked.
        val settings = signInFromTheStart(dashboard, "1234567890", "123456")
        click(settings, R.id.flyinMenuHeader)
        return opened(settings, UserProfileActivity::class.java)
    }

    @Test
    fun theMenuHeaderShowsTheCustomersDetailsFromTheBank() {
        val server = openApp()
        try {
            val profile = openProfile()
            // A lambda, so each call reads the texts again as the profile's data arrives.
            val shown = { texts(profile.window.decorView) }
            // Waiting on the e-mail first ensures the bank's answer is on screen before the other
            // values are checked.
            idleUntil(state = shown) { "marie.dupont@mail.example" in shown() }
            // The postal address is shown on two lines, joined by a newline in one text.
            listOf("Marie Dupont", "0612345678", "8 rue des Lilas\n75011 Paris").forEach {
                assertTrue(shown().toString(), it in shown())
            }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun theEmailUpdatedFromTheProfileIsKeptByTheBank() {
        val server = openApp()
        try {
            val profile = openProfile()
            idleUntil(state = { texts(profile.window.decorView) }) { "marie.dupont@mail.example" in texts(profile.window.decorView) }
            click(profile, R.id.profileEmail)
            val update = opened(profile, EmailUpdateActivity::class.java)
            assertTrue(texts(update.window.decorView).toString(), texts(update.window.decorView).any { "marie.dupont@mail.example" in it })
            val validate = update.findViewById<android.view.View>(R.id.validate)
            update.findViewById<EditText>(R.id.emailField).setText("marie.martin@courriel.example")
            // validate is enabled only after the debounced check accepted the address.
            idleUntil { validate.isEnabled }
            validate.performClick()
            idleUntil { update.isFinishing }

            // The bank keeps it: the profile, opened again, shows the new address
            val again = Robolectric.buildActivity(UserProfileActivity::class.java, profile.intent).setup().get()
            idleUntil(state = { texts(again.window.decorView) }) { "marie.martin@courriel.example" in texts(again.window.decorView) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun anEmailWithoutItsDomainCannotBeSentAndTheBankKeepsTheOldOne() {
        val server = openApp()
        try {
            val profile = openProfile()
            idleUntil(state = { texts(profile.window.decorView) }) { "marie.dupont@mail.example" in texts(profile.window.decorView) }
            click(profile, R.id.profileEmail)
            val update = opened(profile, EmailUpdateActivity::class.java)
            val validate = update.findViewById<android.view.View>(R.id.validate)
            update.findViewById<EditText>(R.id.emailField).setText("marie.martin@courriel")
            // The check answers after the typing pauses (half a second): the address is refused
            Thread.sleep(1500)
            idleUntil { !validate.isEnabled }
            // The reopened profile still shows the old address, so nothing was sent.
            val again = Robolectric.buildActivity(UserProfileActivity::class.java, profile.intent).setup().get()
            idleUntil(state = { texts(again.window.decorView) }) { "marie.dupont@mail.example" in texts(again.window.decorView) }
            // Once the check has refused the address, the button stays disabled and the update
            // screen stays open.
            assertTrue(!validate.isEnabled && !update.isFinishing)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun theLandLineChangedFromTheProfileIsCheckedThenKeptByTheBank() {
        val server = openApp()
        try {
            val profile = openProfile()
            idleUntil(state = { texts(profile.window.decorView) }) { "0144556677" in texts(profile.window.decorView) }
            click(profile, R.id.profileLandLine)
            val update = opened(profile, LandLineUpdateActivity::class.java)
            val field = update.findViewById<EditText>(R.id.phoneField)
            val input = update.findViewById<TextInputLayout>(R.id.phoneInput)
            val validate = update.findViewById<android.view.View>(R.id.validate)

            // Too short for a French number: the screen says so, and nothing can be sent
            field.setText("0123")
            val refused = update.getString(R.string.land_line_error_phone_invalid)
            // The error is read from the TextInputLayout, and its text must be exactly the
            // resource's refusal message.
            idleUntil(state = { input.error }) { input.error?.toString() == refused }
            assertTrue(!validate.isEnabled)

            field.setText("0123456789")
            // With ten digits the check clears the refusal and enables validate.
            idleUntil(state = { input.error }) { validate.isEnabled }
            validate.performClick()
            idleUntil { update.isFinishing }
            val again = Robolectric.buildActivity(UserProfileActivity::class.java, profile.intent).setup().get()
            // The bank keeps the number in international form: 0123456789 is shown as +33123456789
            // once its leading 0 is replaced.
            idleUntil(state = { texts(again.window.decorView) }) { "+33123456789" in texts(again.window.decorView) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun theMobileChangedFromTheProfileIsCheckedThenKeptByTheBank() {
        val server = openApp()
        try {
            val profile = openProfile()
            idleUntil(state = { texts(profile.window.decorView) }) { "0612345678" in texts(profile.window.decorView) }
            click(profile, R.id.profileMobile)
            val update = opened(profile, MobileUpdateActivity::class.java)
            val field = update.findViewById<EditText>(R.id.mobileField)
            val input = update.findViewById<TextInputLayout>(R.id.mobileInput)
            val validate = update.findViewById<android.view.View>(R.id.validate)

            // A land line number is no mobile: the screen says so
            field.setText("0512345678")
            val refused = update.getString(R.string.mobile_error_phone_invalid)
            // A number starting with 05 is refused with the mobile error, so validate stays
            // disabled.
            idleUntil(state = { input.error }) { input.error?.toString() == refused }
            assertTrue(!validate.isEnabled)

            field.setText("0698765432")
            idleUntil(state = { input.error }) { validate.isEnabled }
            validate.performClick()
            idleUntil { update.isFinishing }
            val again = Robolectric.buildActivity(UserProfileActivity::class.java, profile.intent).setup().get()
            // 0698765432 is kept and shown as +33698765432.
            idleUntil(state = { texts(again.window.decorView) }) { "+33698765432" in texts(again.window.decorView) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aMobileCutShortAfterItsCheckCannotBeSent() {
        val server = openApp()
        try {
            val profile = openProfile()
            idleUntil(state = { texts(profile.window.decorView) }) { "0612345678" in texts(profile.window.decorView) }
            click(profile, R.id.profileMobile)
            val update = opened(profile, MobileUpdateActivity::class.java)
            val field = update.findViewById<EditText>(R.id.mobileField)
            val validate = update.findViewById<android.view.View>(R.id.validate)
            field.setText("0698765432")
            // validate is enabled for the full ten-digit number before it is cut.
            idleUntil { validate.isEnabled }

            // Its last two digits taken away, the number is too short to be sent
            field.text.delete(8, 10)
            Thread.sleep(1500)
            // Idling the main looper runs the check that the debounce posted once the sleep is
            // over.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertTrue(!validate.isEnabled)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /** The address's procedure, opened from the profile's postal address. */
    private fun addressProcedure(): AddressDefaultActivity {
        val profile = openProfile()
        // The profile's data must be shown before the address is tapped.
        idleUntil(state = { shown(profile) }) { "8 rue des Lilas\n75011 Paris" in shown(profile) }
        // tap is used here, while the other fields are clicked.
        tap(profile.findViewById(R.id.profileAddress))
        val procedure = opened(profile, AddressDefaultActivity::class.java)
        // The procedure screen must show its description before it is returned.
        assertTrue(shown(procedure).toString(), procedure.getString(R.string.address_default_description) in shown(procedure))
        return procedure
    }

    @Test
    fun theAddressLeadsToHowToChangeItThenToTheAdviserWhenTheBankOffersContact() {
        val mapper = ObjectMapper()
        var dir: File? = File("").absoluteFile
        // The stub file is found by climbing from the working directory, as in the interstitial
        // tests.
        while (!File(dir, "stubs/data/bank.json").isFile) dir = dir!!.parentFile
        val data = mapper.readTree(File(dir, "stubs/data/bank.json"))
        (data.path("bank").path("functions") as ArrayNode).addObject().put("name", "PULSARMAJCO_CONTACT").put("etat", true)
        val server = openApp(ByteArrayInputStream(mapper.writeValueAsBytes(data)))
        try {
            val procedure = addressProcedure()
            // Called before the click, so that the queue read below holds only what the contact
            // button starts.
            forgetTheOtherStartedScreens()
            click(procedure, R.id.contactButton)
            // the adviser's page, and no other screen opened beside it
            val started = generateSequence { shadowOf(procedure).nextStartedActivity }.map { it.component?.className }.toList()
            // Exactly one start, the agency details page.
            assertEquals(listOf(AAgenceDetails::class.java.name), started)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun withoutTheBanksContactFunctionTheAddressProcedureOffersNoAdviser() {
        val server = openApp()
        try {
            // Without the contact function in the stub data, the procedure's dock is not visible.
            assertTrue(addressProcedure().findViewById<android.view.View>(R.id.dock).visibility != android.view.View.VISIBLE)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
