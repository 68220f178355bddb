package com.melmelin.android.mobilebanking.activities

import android.inputmethodservice.KeyboardView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.features.parameters.AParametres
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.openHomeTile
import fr.lantabex.pulsar.signIn
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.util.ReflectionHelpers

/** The confidential code, changed from the settings of a signed-in customer on the shuffled keypad. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class APwdChangeJobsTest {

    /** Presses [digits] on the keypad, each key found by its (shuffled) label. */
    private fun press(screen: APwdChange, digits: String) {
        val keypad = screen.findViewById<KeyboardView>(R.id.keyboardview)
        val listener = ReflectionHelpers.callInstanceMethod<KeyboardView.OnKeyboardActionListener>(keypad, "getOnKeyboardActionListener")
        digits.forEach { d -> keypad.keyboard.keys.first { it.label == d.toString() }.codes.let { listener.onKey(it[0], it) } }
    }

    /** Types [code] then [confirmation] on the keypad and, if [launch], asks for the change. */
    private fun type(screen: APwdChange, code: String, confirmation: String, launch: Boolean = true) {
        val touch = { id: Int -> screen.findViewById<View>(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)) }
        touch(R.id.TextNewPwd)
        press(screen, code)
        touch(R.id.TextConfirmPwd)
        press(screen, confirmation)
        if (launch) screen.findViewById<View>(R.id.ButtonLancer).performClick()
    }

    @Test
    fun theNewCodeIsCheckedOnTheKeypadThenStoredForTheNextSignIn() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            openHomeTile(dashboard)
            val home = signInFromTheStart(dashboard, "1234567890", "123456")
            menu(home, FlyinMenuItems.PARAMETRES)
            started(AParametres::class.java).findViewById<View>(R.id.ll_change_mot_de_passe).performClick()
            val change = started(APwdChange::class.java)
            val alert = { change.findViewById<TextView>(R.id.wording_alert).text.toString() }
            val shows = { id: Int -> change.findViewById<View>(id).isShown }
            // The keypad opens with a code field; the page's "Poursuivre" waits for the change.
            assertEquals(listOf(false, false), listOf(shows(R.id.keyboardview), shows(R.id.ButtonPoursuivre)))

            type(change, "482915", "482951")
            assertEquals(change.getString(R.string.chg_pswd_alert), alert())
            type(change, "123456", "123456")
            waitFor(change) { alert() == "Le nouveau code doit être différent de l'actuel" }
            // Slips in both codes, each erased by its delete key, which gives the keypad back to that code.
            type(change, "999999", "111111", launch = false)
            tap(change.findViewById(R.id.ButtonEffacerNewCode))
            press(change, "482915")
            tap(change.findViewById(R.id.ButtonEffacerConfirmCode))
            press(change, "482915")
            change.findViewById<View>(R.id.ButtonLancer).performClick()
            waitFor(change) { change.findViewById<View>(R.id.page_modif_ok).visibility == View.VISIBLE }
            // Changed: the page shows "Poursuivre" in place of the codes, their keypad and "Lancer".
            assertEquals(listOf(true, false, false), listOf(shows(R.id.ButtonPoursuivre), shows(R.id.keyboardview), shows(R.id.ButtonLancer)))

            assertTrue(signIn(server, "1234567890", "482915").isNotEmpty())
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
