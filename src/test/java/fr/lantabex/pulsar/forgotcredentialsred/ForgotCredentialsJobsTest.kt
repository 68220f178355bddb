/*
 * Runs the forgotten code and forgotten identifier screens against the stub bank server. Every
 * test starts the server by openAppBornToday, with the first customer born today, so that
 * confirming the date picker's default matches the stored birth date. details reaches the sign-in
 * screen, starts the flow's first screen with a navigation key and takes the individual's way to
 * the details form. The code tests then fill the card's missing digits and read from the server
 * the SMS it sent. Other tests check that the form refuses a cancelled bank choice, an erased card
 * digit and a mobile number that is none.
 */
package fr.lantabex.pulsar.forgotcredentialsred

import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.google.android.material.datepicker.MaterialDatePicker
import fr.lantabex.pulsar.forgotcredentialsred.ui.forgotcredentialsfinalscreen.ForgotCredentialsFinalScreenActivity
import fr.lantabex.pulsar.forgotcredentialsred.ui.forgotcredentialsinformation.ForgotCredentialsInformationActivity
import fr.lantabex.pulsar.forgotcredentialsred.ui.forgotcredentialsretrieveinformations.ForgotCredentialsRetrieveInformationsActivity
import fr.lantabex.pulsar.forgotcredentialsred.ui.lostIdentifierPasswordVerify.LostIdentifierPasswordVerifyActivity
import fr.lantabex.pulsar.forgotcredentialsred.ui.lostpasswordcardverify.LostPasswordCardVerifyActivity
import fr.lantabex.pulsar.forgotcredentialsred.ui.widget.VerifyCardView
import com.melmelin.android.mobilebanking.activities.ADashBoard
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openHomeTile
import fr.lantabex.pulsar.openSignIn
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.sdk.ui.controller.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.signIn
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.texts
import fr.lantabex.pulsar.sdk.ui.utils.message.MessageDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import server.BankServer
import unnamed.R
import java.io.ByteArrayInputStream
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * The forgotten identifier and code flow (forgotcredentialsred), opened from the sign-in screen by its
 * navigation key as the SDK's router opens a screen (nothing in the app opens it: its sign-in sends the
 * forgotten identifier and code to the app's own screens). A forgotten code: the details, then the card's missing digits; a provisional code
 * goes by SMS and the sign-in opens. A forgotten identifier: the details, then the confidential code; the
 * identifier goes by SMS. A mobile number that is none, or a wrong card, is refused with its message.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ForgotCredentialsJobsTest {

    /**
     * Set by openAppBornToday, so every test must call it first; otherwise stop() throws because
     * the property was never initialized.
     */
    private lateinit var server: BankServer

    /**
     * Runs after each test, whatever its outcome.
     */
    @After
    fun stop() = server.stop()

    /** The app against the bank's data, its first customer born today (the date picker's first choice). */
    private fun openAppBornToday() {
        val json = ObjectMapper()
        val bank = json.readTree(File("stubs/data/bank.json")) as ObjectNode
        (bank.withArray("customers")[0] as ObjectNode).put("birthDate", LocalDate.now(ZoneOffset.UTC).toString())
        server = openApp(ByteArrayInputStream(json.writeValueAsBytes(bank)))
    }

    /**
     * The flow opened by [key] from the sign-in screen (the dashboard's home tile asks for it), the individual's
     * way chosen: the details screen.
     */
    private fun details(key: NavigationKey): ForgotCredentialsRetrieveInformationsActivity {
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        openHomeTile(dashboard)
        // The sign-in screen serves only as the context of the intent below.
        val login = openSignIn(dashboard).third
        // The flow's first screen is built here with the key's name in the router's extra, as the
        // router would send it.
        val info = Robolectric.buildActivity(ForgotCredentialsInformationActivity::class.java,
            Intent(login, ForgotCredentialsInformationActivity::class.java).putExtra(NavigationRouter.EXTRA_NAVIGATION_KEY, key.name)).setup().get()
        info.findViewById<View>(R.id.customerTypeButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val details = started(ForgotCredentialsRetrieveInformationsActivity::class.java)
        // The form can be used once the loader is hidden; the state also takes the texts of the
        // fragments' views.
        idleUntil(state = { shown(details) + details.supportFragmentManager.fragments.map { f -> f.view?.let { texts(it) } } }) { !details.findViewById<View>(R.id.loader).isShown }
        return details
    }

    /**
     * setText fills the field directly, with no key events.
     */
    private fun type(screen: FragmentActivity, field: Int, text: String) = screen.findViewById<EditText>(field).setText(text)

    /** Taps the birth date field and confirms the picker's date. */
    private fun pickBirthDate(screen: FragmentActivity) {
        screen.findViewById<View>(R.id.birthDateText).performClick()
        // Waits until the picker's fragment has been added, then confirms its default date.
        idleUntil { screen.supportFragmentManager.fragments.any { it is MaterialDatePicker<*> } }
        val picker = screen.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().first()
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
    }

    /** The card check screen, the lost code's details given. */
    private fun cardCheck(): LostPasswordCardVerifyActivity {
        val details = details(NavigationKey.LOST_PASSWORD_MAIN)
        type(details, R.id.identifierText, "1234567890")
        // Typed with spaces, as a customer might type it.
        type(details, R.id.phoneNumberText, "06 12 34 56 78")
        pickBirthDate(details)
        details.findViewById<View>(R.id.submitButton).performClick()
        return started(LostPasswordCardVerifyActivity::class.java)
    }

    /** Types [digits] in the card's missing places. */
    private fun completeCard(screen: LostPasswordCardVerifyActivity, digits: String) {
        val card = screen.findViewById<VerifyCardView>(R.id.verifyCard)
        val inputs = mutableListOf<EditText>()
        // Collects the EditTexts depth-first, in layout order.
        fun collect(view: View) {
            if (view is EditText) inputs += view
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(card)
        // zip stops at the shorter side: with more inputs than digits, the trailing inputs stay
        // empty, and extra digits are dropped.
        inputs.zip(digits.toList()).forEach { (input, digit) -> input.setText(digit.toString()) }
    }

    @Test
    fun aForgottenCodeIsReplacedByAProvisionalOneOnceTheCardIsCompleted() {
        openAppBornToday()
        val check = cardCheck()
        completeCard(check, "10123456")
        check.findViewById<View>(R.id.submitButton).performClick()

        // The sign-in screen opens and the card screen finishes.
        started(LoginActivity::class.java)
        assertTrue(check.isFinishing)
        // The provisional code is read from the server, must differ from the customer's code
        // "123456", and must work for signing in.
        val provisional = server.lastSmsCode("1234567890")
        assertNotEquals("123456", provisional)
        assertTrue(signIn(server, "1234567890", provisional).isNotEmpty())
    }

    @Test
    fun aWrongCardIsRefusedWithTheBanksMessage() {
        openAppBornToday()
        val check = cardCheck()
        completeCard(check, "99999999")
        check.findViewById<View>(R.id.submitButton).performClick()

        // Null until the message dialog has been added and has a view.
        val error = { check.supportFragmentManager.findFragmentByTag(MessageDialogFragment.TAG)?.view?.let { texts(it) } }
        // "== true" treats a missing dialog (null) as not yet shown.
        idleUntil(state = { error() }) { error()?.contains("Numéro de carte incorrect") == true }
        // The card screen stays open, so the customer can try again.
        assertFalse(check.isFinishing)
    }

    @Test
    fun aForgottenIdentifierGoesBySmsOnceTheCodeIsTyped() {
        openAppBornToday()
        val details = details(NavigationKey.LOST_IDENTIFIER_MAIN)
        details.findViewById<View>(R.id.bankSelectionText).performClick()
        val banks = ShadowDialog.getLatestDialog() as AlertDialog
        // Selects the first bank, then confirms the choice.
        banks.listView.performItemClick(null, 0, 0)
        banks.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        type(details, R.id.accountNumberText, "04123456789")
        type(details, R.id.phoneNumberText, "0612345678")
        pickBirthDate(details)
        details.findViewById<View>(R.id.submitButton).performClick()

        val verify = started(LostIdentifierPasswordVerifyActivity::class.java)
        val keypad = verify.findViewById<GridLayout>(R.id.virtualPasswordKeyBoard)
        "123456".forEach { digit -> (0 until keypad.childCount).map { keypad.getChildAt(it) as TextView }.first { it.text == digit.toString() }.performClick() }
        verify.findViewById<View>(R.id.confirmButton).performClick()

        val end = started(ForgotCredentialsFinalScreenActivity::class.java)
        assertTrue(shown(end).toString(), "Votre identifiant vient de vous être envoyé par SMS." in shown(end))
        // The SMS to the customer carries the identifier itself.
        assertEquals("1234567890", server.lastSmsCode("1234567890"))
    }

    @Test
    fun aDigitErasedThenTypedAgainCompletesTheCard() {
        openAppBornToday()
        val check = cardCheck()
        completeCard(check, "10123456")
        // The fourth input that is a direct child of the card's container.
        val middle = check.findViewById<android.view.ViewGroup>(R.id.card_container).children.filterIsInstance<EditText>().elementAt(3)
        middle.requestFocus()
        // A delete key on the focused input erases its digit, which leaves the card incomplete and
        // the submit button disabled.
        middle.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertFalse(check.findViewById<View>(R.id.submitButton).isEnabled)
        middle.requestFocus()
        // "2" is also the fourth digit of "10123456", so the same digit goes back in.
        middle.setText("2")

        assertTrue(check.findViewById<View>(R.id.submitButton).isEnabled)
    }

    @Test
    fun aBankTappedThenCancelledIsNotChosen() {
        openAppBornToday()
        val details = details(NavigationKey.LOST_IDENTIFIER_MAIN)
        tap(details.findViewById(R.id.bankSelectionText))
        val banks = ShadowDialog.getLatestDialog() as AlertDialog
        // The first bank row is tapped, then the dialog is cancelled.
        tap(banks.listView.getChildAt(0))
        tap(banks.getButton(DialogInterface.BUTTON_NEGATIVE))
        type(details, R.id.accountNumberText, "04123456789")
        type(details, R.id.phoneNumberText, "0612345678")
        pickBirthDate(details)

        // Every other field is filled, so the disabled button shows that the bank was not chosen.
        assertFalse(details.findViewById<View>(R.id.submitButton).isEnabled)
    }

    @Test
    fun aMobileNumberThatIsNoneIsAskedAgain() {
        openAppBornToday()
        val details = details(NavigationKey.LOST_PASSWORD_MAIN)
        type(details, R.id.identifierText, "1234567890")
        // "0112" is not a valid mobile number.
        type(details, R.id.phoneNumberText, "0112")
        pickBirthDate(details)
        details.findViewById<View>(R.id.submitButton).performClick()

        // The refusal shows as the error of the phone field's TextInputLayout, compared with its
        // resource text.
        assertEquals(details.getString(R.string.forgot_credentials_phone_error),
            details.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.phoneNumber).error.toString())
    }
}
