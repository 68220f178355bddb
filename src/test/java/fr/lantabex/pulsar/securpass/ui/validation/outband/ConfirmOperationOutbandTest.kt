/*
 * Drives the out-of-band operation confirmation screen under Robolectric against the local bank
 * server that openApp starts. onTheEnrolledPhone prepares the device before each test body and
 * cleans up after it. open builds the activity with the operation id extra. typePin and clickText
 * find keys and labels in the live view tree and click them. One test shows that a wrong code
 * keeps the operation pending and the right one finishes it, and the other shows that an operation
 * no longer pending is not offered for validation.
 */
package fr.lantabex.pulsar.securpass.ui.validation.outband

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardPersistData
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.securpass.domain.SecurPassValidationState
import fr.lantabex.pulsar.securpass.domain.SecurPassValidationUseCase
import fr.lantabex.pulsar.securpass.ui.pin.PinValidationFragment
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import server.BankServer

/** The out-of-band validation of an operation waiting on the enrolled phone of 2345678901 (keyring KR-0002). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ConfirmOperationOutbandTest {

    /**
     * The device id and the keyring are set before the test body, so the screen opens as the phone
     * enrolled on KR-0002; the finally block resets the shared Singleton and stops the server even
     * when an assertion fails, so the next test starts clean.
     */
    private fun onTheEnrolledPhone(test: (BankServer) -> Unit) {
        val server = openApp()
        try {
            Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "android-0002")
            CloudCardPersistData.getInstance(RuntimeEnvironment.getApplication()).addKeyring(server.baseUrl() + "/ccmid", "KR-0002")
            test(server)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /** The screen for [operation], opened with the id as the screen reads it. */
    private fun open(operation: String) = Robolectric.buildActivity(
        ConfirmOperationOutbandActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ConfirmOperationOutbandActivity::class.java).putExtra("SECURPASS_TRANSACTION_ID", operation)
    ).setup().get()

    /**
     * Each digit is looked up by its label among the keypad's current children rather than by
     * position, so a keypad whose keys are laid out in any order still gets the right key; first
     * throws when no child shows that digit.
     */
    private fun typePin(screen: ConfirmOperationOutbandActivity, code: String) = code.forEach { digit ->
        val keypad = screen.findViewById<RecyclerView>(R.id.virtualPasswordKeyBoard)
        (0 until keypad.childCount).map { keypad.getChildAt(it).findViewById<TextView>(R.id.virtualPasswordKeyboardKey) }
            .first { it.text == digit.toString() }.performClick()
    }

    @Test
    fun thePendingOperationIsValidatedWithTheCodeAfterAWrongOne() = onTheEnrolledPhone { server ->
        val screen = open("TX-3DS-1")
        idleUntil(state = { shown(screen) }) { shown(screen).any { it.contains("LIBRAIRIE DU PORT") } }
        clickText(screen, "Valider")
        // Typing is only possible once all ten digit keys are laid out.
        idleUntil { screen.findViewById<RecyclerView>(R.id.virtualPasswordKeyBoard)?.childCount == 10 }
        // the code screen proves the code on the operation that its own use case has loaded by then
        val pin = screen.supportFragmentManager.fragments.filterIsInstance<PinValidationFragment>().single()
        // The fragment's use case is held in a Kotlin lazy delegate field, read here by reflection
        // and forced with value, so the test watches the same state stream the screen uses.
        val useCase = (PinValidationFragment::class.java.getDeclaredField("useCase\$delegate").apply { isAccessible = true }.get(pin) as Lazy<*>).value as SecurPassValidationUseCase
        // Typing before the state reaches NeedValidation could submit the code before the
        // operation is loaded.
        idleUntil { useCase.states.blockingFirst() is SecurPassValidationState.NeedValidation }
        typePin(screen, "246802")
        val error = screen.findViewById<TextView>(R.id.errorMessage)
        idleUntil(state = { shown(screen) }) { error.visibility == View.VISIBLE }
        assertFalse(screen.isFinishing)
        // After a wrong code the error shows, the screen stays open and the server still holds the
        // operation as PENDING.
        assertEquals("PENDING", server.securpassOperation("TX-3DS-1"))
        // a digit typed wrong is taken back with the delete key
        typePin(screen, "1358")
        tap(screen.findViewById(R.id.delete))
        typePin(screen, "790")
        // The screen finishing marks the validation done, which the server confirms as FINISHED.
        idleUntil(state = { shown(screen) }) { screen.isFinishing }
        assertEquals("FINISHED", server.securpassOperation("TX-3DS-1"))
    }

    @Test
    fun anOperationThatIsNoLongerPendingIsNotOffered() = onTheEnrolledPhone { server ->
        val screen = open("TX-DONE-4")
        val toaster = screen.findViewById<ToasterLoadingProgressBar>(R.id.toaster)
        // The toaster's message marks the end of loading for an operation that is not pending;
        // after it no Valider label is shown and neither operation changes state on the server.
        idleUntil(state = { shown(screen) }) { toaster.messageText != null }
        assertFalse("Valider" in shown(screen))
        assertEquals("FINISHED", server.securpassOperation("TX-DONE-4"))
        assertEquals("PENDING", server.securpassOperation("TX-3DS-1"))
    }

    /**
     * Depth-first search from the window's decor view for the first TextView whose text equals
     * text exactly; the !! fails the test when no such view exists.
     */
    private fun clickText(screen: ConfirmOperationOutbandActivity, text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.text == text -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find(screen.window.decorView)!!.performClick()
    }
}
