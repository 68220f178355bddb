/*
 * Runs the forgotten-code and lost-identifier tunnels in Robolectric against the app's server.
 * From a freshly built dashboard, a sign-in link leads through the private-customer choice to the
 * personal data screen, then to a card or code check, and ends on the final message screen. Each
 * test first gives a wrong input and checks the screen's own refusal, then gives the right one.
 * Helpers fill the card's digit fields from a mask, open the tunnel and pick a birth date in the
 * date dialog. In finally, each test resets Singleton and stops the server.
 */
package com.melmelin.android.mobilebanking.activities.idcodeforgot

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.inputmethodservice.KeyboardView
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.click
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.openHomeTile
import fr.lantabex.pulsar.openSignIn
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.texts
import fr.lantabex.pulsar.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowToast

/**
 * The forgotten code (identity, card check, a new code by SMS) and the forgotten identifier (personal data, the code,
 * the identifier by SMS), from the sign-in screen of the app's start.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ForgotCodeJobsTest {

    /** Types [pan]'s digits in the card screen's fields (which stand for the masked digits), from the first one. */
    private fun typeCard(screen: AVerifCard, mask: String, pan: String) {
        // Gathers every EditText below the card view in depth-first view order, which is taken as
        // the order of the masked digits.
        val fields = mutableListOf<EditText>()
        fun collect(v: View) {
            if (v is EditText) fields += v
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(screen.findViewById(R.id.verif_cardview))
        // Spaces are dropped first so that indexes match the unspaced PAN, and each '_' takes the
        // PAN's digit at the same index. With the mask "4970 10__" and the PAN "4970101234561234",
        // the underscores sit at 6 and 7, giving "1" and "2". An unspaced mask longer than the PAN
        // would throw.
        val digits = mask.replace(" ", "").withIndex().filter { it.value == '_' }.map { pan[it.index].toString() }
        // zip stops at the shorter list, so surplus fields or digits are left out.
        fields.first().requestFocus()
        // setText replaces each field's text, so a second call with another PAN overwrites the
        // first.
        fields.zip(digits).forEach { (field, digit) -> field.setText(digit) }
    }

    /** The sign-in screen's link [link], then "private customer": the personal data screen of the tunnel. */
    private fun openTunnel(link: Int): ADonneesPerso {
        // setup() takes the dashboard through create, start and resume.
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        openHomeTile(dashboard)
        // The third member of the result is the sign-in screen.
        val login = openSignIn(dashboard).third
        val forgotten = login.findViewById<View>(link)
        // The link's visibility is checked first because performClick runs the listener even on a
        // hidden view.
        assertEquals(View.VISIBLE, forgotten.visibility)
        forgotten.performClick()
        started(AFindCodeMessage::class.java).findViewById<View>(R.id.findCodePrivate).performClick()
        return started(ADonneesPerso::class.java)
    }

    /** The birth date, picked in the date dialog. */
    private fun pickBirthDate(perso: ADonneesPerso) {
        click(perso, R.id.EditDateNaissance)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from zero, so 3 is April.
        picker.updateDate(1985, 3, 12)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs whatever the button's click left queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theCodeForgottenLinkChecksTheIdentityAndTheCardThenSendsANewCode() {
        val server = openApp()
        try {
            // The link ids come from another package's R.
            val perso = openTunnel(fr.lantabex.pulsar.login.R.id.loginCodeForgotten)
            perso.findViewById<EditText>(R.id.EditTextLogin).setText("1234567890")
            perso.findViewById<EditText>(R.id.EditNumTel).setText("0112345678")
            pickBirthDate(perso)
            // A number that is not a mobile one is refused on the screen.
            click(perso, R.id.continuer)
            assertEquals(View.VISIBLE, perso.findViewById<View>(R.id.wording_alert).visibility)
            perso.findViewById<EditText>(R.id.EditNumTel).setText("0612345678")
            click(perso, R.id.continuer)

            val card = started(AVerifCard::class.java)
            // The masked card number that the card screen was started with, read from its intent.
            val mask = card.intent.getStringExtra("Carte_To_Control")!!
            typeCard(card, mask, "4970101299999999")
            click(card, R.id.valider)
            // Waits until the latest toast says the card number is wrong; that toast's text is
            // passed as state.
            idleUntil(state = { ShadowToast.getTextOfLatestToast() }) { ShadowToast.getTextOfLatestToast() == "Numéro de carte incorrect" }
            // The right PAN is typed over the wrong one in the same fields.
            typeCard(card, mask, "4970101234561234")
            click(card, R.id.valider)

            val end = started(AFindCodeMessageFinal::class.java)
            assertTrue(texts(end.window.decorView).toString(), end.getString(R.string.find_code_final_code_forgot) in texts(end.window.decorView))
            // The last SMS code the server sent for this identifier must exist and differ from
            // 123456, the code the other tunnel accepts.
            val code = server.lastSmsCode("1234567890")
            assertTrue(code, code != null && code != "123456")
        } finally {
            // The reset runs whatever the outcome, before the server stops.
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun theIdentifierLostLinkChecksTheDataAndTheCodeThenSendsTheIdentifier() {
        val server = openApp()
        try {
            val perso = openTunnel(fr.lantabex.pulsar.login.R.id.loginIdentifierLost)
            // The list of the caisses comes from the server (GetListeCaisses) before the user can open it.
            waitFor(perso) { ReflectionHelpers.getField<Array<CharSequence>?>(perso, "caisseNames") != null }
            tap(perso.findViewById(R.id.selectCaisse))
            val caisses = ShadowAlertDialog.getLatestAlertDialog()
            // The first caisse is picked, then confirmed with the dialog's positive button.
            shadowOf(caisses).clickOnItem(0)
            caisses.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            perso.findViewById<EditText>(R.id.EditTextNumCompte).setText("04123456789")
            perso.findViewById<EditText>(R.id.EditNumTel).setText("0612345678")
            pickBirthDate(perso)
            click(perso, R.id.continuer)

            val check = started(AVerifId::class.java)
            val keypad = check.findViewById<KeyboardView>(R.id.keyboardview)
            val listener = ReflectionHelpers.callInstanceMethod<KeyboardView.OnKeyboardActionListener>(keypad, "getOnKeyboardActionListener")
            // Each digit's key is found by its label and sent to the keypad's listener, then
            // Valider is tapped.
            val type = { code: String ->
                code.forEach { d -> keypad.keyboard.keys.first { it.label == d.toString() }.codes.let { listener.onKey(it[0], it) } }
                tap(check.findViewById(R.id.valider))
            }
            type("654321")
            // A wrong code is refused with this toast, and the screen stays on the check.
            waitFor(check) { ShadowToast.getTextOfLatestToast() == "Les informations saisies ne permettent pas de vous identifier" }
            // Erasing first keeps the right code from being added to the wrong one.
            tap(check.findViewById(R.id.ButtonEffacerCode))
            type("123456")

            val end = started(AFindCodeMessageFinal::class.java)
            // The final screen's texts must include the lost-identifier message; the assertion's
            // message lists them all.
            assertTrue(texts(end.window.decorView).toString(), end.getString(R.string.find_code_final_id_lost) in texts(end.window.decorView))
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
