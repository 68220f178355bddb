package com.melmelin.android.mobilebanking.activities

import android.inputmethodservice.KeyboardView
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.features.parameters.AParametres
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.openHomeTile
import fr.lantabex.pulsar.showsWhole
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration

/** The confidential code, changed from the settings of a signed-in customer on the shuffled keypad. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class APwdChangeJobsTest {

    /** Lets the page settle: the keys' digits scroll it to their code's field. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /** Taps [view] once the page has settled. */
    private fun tapSettled(view: View) {
        settle()
        tap(view)
    }

    /** Taps [digits] on the keypad, each key at its (shuffled) place, with no drag: the key and [field], typed in, both show. */
    private fun press(screen: APwdChange, field: Int, digits: String) {
        val keypad = screen.findViewById<KeyboardView>(R.id.keyboardview)
        val typed = { assertTrue("field off the page", showsWhole(screen.findViewById(field))) }
        digits.forEach { d ->
            val key = keypad.keyboard.keys.first { it.label == d.toString() }
            settle()
            assertTrue("key $d off the window", showsWhole(keypad, key.y, key.height))
            typed()
            tap(keypad, key.x + key.width / 2f, key.y + key.height / 2f)
        }
        settle()
        typed()
    }

    /** Types [code] then [confirmation] on the keypad and, if [launch], asks for the change. */
    private fun type(screen: APwdChange, code: String, confirmation: String, launch: Boolean = true) {
        tapSettled(screen.findViewById(R.id.TextNewPwd))
        press(screen, R.id.TextNewPwd, code)
        tapSettled(screen.findViewById(R.id.TextConfirmPwd))
        press(screen, R.id.TextConfirmPwd, confirmation)
        if (launch) tapSettled(screen.findViewById(R.id.ButtonLancer))
    }

    @Test
    fun theNewCodeIsCheckedOnTheKeypadThenStoredForTheNextSignIn() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            openHomeTile(dashboard)
            val home = signInFromTheStart(dashboard, "1234567890", "123456")
            menu(home, FlyinMenuItems.PARAMETRES)
            tap(started(AParametres::class.java).findViewById(R.id.ll_change_mot_de_passe))
            val change = started(APwdChange::class.java)
            val alert = { change.findViewById<TextView>(R.id.wording_alert).text.toString() }
            val shows = { id: Int -> change.findViewById<View>(id).isShown }
            // The keypad opens with a code field; the alert waits for an error, the page's "Poursuivre" for the change.
            assertEquals(listOf(false, false, false), listOf(shows(R.id.wording_alert), shows(R.id.keyboardview), shows(R.id.ButtonPoursuivre)))

            type(change, "482915", "482951")
            assertEquals(change.getString(R.string.chg_pswd_alert), alert())
            assertTrue(showsWhole(change.findViewById(R.id.wording_alert)))
            // Both codes emptied, "Lancer" tapped again sends no empty code: it waits for new codes.
            tapSettled(change.findViewById(R.id.ButtonLancer))
            assertFalse(change.findViewById<View>(R.id.ButtonLancer).isEnabled)
            assertEquals(change.getString(R.string.chg_pswd_alert), alert())
            type(change, "123456", "123456")
            waitFor(change) { alert() == "Le nouveau code doit être différent de l'actuel" }
            // Slips in both codes, each erased by its delete key, which gives the keypad back to that code.
            type(change, "999999", "111111", launch = false)
            tapSettled(change.findViewById(R.id.ButtonEffacerNewCode))
            press(change, R.id.TextNewPwd, "482915")
            tapSettled(change.findViewById(R.id.ButtonEffacerConfirmCode))
            press(change, R.id.TextConfirmPwd, "482915")
            tapSettled(change.findViewById(R.id.ButtonLancer))
            waitFor(change) { change.findViewById<View>(R.id.page_modif_ok).visibility == View.VISIBLE }
            // Changed: the page shows "Poursuivre" in place of the codes, their keypad, "Lancer" and the refusals' alert.
            assertEquals(listOf(true, false, false, false), listOf(shows(R.id.ButtonPoursuivre), shows(R.id.keyboardview), shows(R.id.ButtonLancer), shows(R.id.wording_alert)))

            // The next sign-in, from the app's start again, takes the new code.
            Singleton.getInstance().reset()
            forgetTheOtherStartedScreens()
            val again = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            openHomeTile(again)
            assertEquals(home.javaClass, signInFromTheStart(again, "1234567890", "482915").javaClass)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
