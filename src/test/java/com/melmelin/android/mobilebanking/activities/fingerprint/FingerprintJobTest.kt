/*
 * Drives the settings' fingerprint switch in Robolectric: a shadowed lock screen and biometric
 * manager let the switch open the code confirmation, the code is typed on the shuffled keypad, and
 * the shadow of BiometricPrompt ends the prompt with success or a user cancellation. Each test
 * runs inside AndroidKeyStoreForTests.installedFor, so the key store calls reach an in-memory
 * store emptied at the start, and each test closes the app's server in finally. The checks read
 * the screen's preferences: the flag sp_activer_finger_print and the Base64 EncryptedPassword,
 * which the first test deciphers back through CryptoUtils.
 */
package com.melmelin.android.mobilebanking.activities.fingerprint

import android.app.KeyguardManager
import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.inputmethodservice.KeyboardView
import android.util.Base64
import android.view.View
import android.widget.TextView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractActivityDelegate
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.CryptoCipherCallback
import com.melmelin.android.mobilebanking.utils.CryptoUtils
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.tap
import javax.crypto.Cipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.util.ReflectionHelpers

/**
 * The fingerprint turned on from the settings of a signed-in customer: the code confirmed on AConfirmDataConnect
 * (IsReAuthentificationValid), then the fingerprint prompt, whose end the shadow of the system's prompt gives.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FingerprintJobTest {

    /** On a device with a lock screen and a fingerprint, the settings' fingerprint switch opens the confirmation. */
    private fun confirmationFromTheSettings(): AConfirmDataConnect {
        val context = RuntimeEnvironment.getApplication()
        // Both shadows are set before the click, giving the device that the doc comment describes.
        shadowOf(context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsKeyguardSecure(true)
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        fromTheStart(FlyinMenuItems.PARAMETRES).findViewById<View>(R.id.switchFP).performClick()
        return started(AConfirmDataConnect::class.java)
    }

    /** Types [code] on the shuffled keypad, each key found by its label. */
    private fun type(screen: AConfirmDataConnect, code: String) {
        val keypad = screen.findViewById<KeyboardView>(R.id.keyboardview)
        // KeyboardView's getter for its listener is not public, hence the reflective call; keys go
        // straight to this listener rather than through touches.
        val listener = ReflectionHelpers.callInstanceMethod<KeyboardView.OnKeyboardActionListener>(keypad, "getOnKeyboardActionListener")
        // The key whose label is the digit is looked up anew for each digit because the keypad's
        // order is not fixed. onKey gets the key's first code as the primary one along with the
        // whole array, and first() throws if no key has that label.
        code.forEach { d -> keypad.keyboard.keys.first { it.label == d.toString() }.codes.let { listener.onKey(it[0], it) } }
    }

    /** Types [code] and confirms it. */
    private fun confirmWith(screen: AConfirmDataConnect, code: String) {
        type(screen, code)
        screen.findViewById<View>(R.id.ButtonLancer).performClick()
    }

    private fun promptShown(screen: AConfirmDataConnect) =
        idleUntil(state = { shown(screen) }) { ShadowBiometricPrompt.getCurrentPrompt() != null }

    @Test
    fun theConfirmedCodeIsKeptCipheredByTheKeyStoreKeyOnceTheFingerprintIsRecognised() = AndroidKeyStoreForTests.installedFor {
        val server = openApp()
        try {
            val confirmation = confirmationFromTheSettings()
            // a slip, erased by the delete key before the code is typed
            type(confirmation, "98")
            tap(confirmation.findViewById(R.id.ButtonEffacerCode))
            // no code left: nothing to confirm
            assertFalse(confirmation.findViewById<View>(R.id.ButtonLancer).isEnabled)
            // This code passes the server's check, since the prompt follows it here, while 654321
            // is refused in the other test.
            confirmWith(confirmation, "123456")
            promptShown(confirmation)
            // After a successful authentication the screen finishes, which the next wait checks
            // before the preferences are read.
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            idleUntil { confirmation.isFinishing }

            // The preferences are read through the app's own delegate around the finished screen.
            val preferences = AbstractActivityDelegate(confirmation).preferences
            assertEquals("ACCEPTED", preferences.getString("sp_activer_finger_print", ""))
            val stored = preferences.getString("EncryptedPassword", "")!!
            // The decoded bytes differ from the typed code, so the code is not kept in clear.
            assertNotEquals("123456", String(Base64.decode(stored, Base64.DEFAULT)))
            // deciphered as the app does it, by the key store's key and the IV kept beside
            var code: String? = null
            // The code is read right after this call, so it is set only if onCipherReady runs
            // before getDecryptCipher returns. An error goes to onError2, which does nothing and
            // leaves the code null, so the last assertion fails.
            CryptoUtils.getDecryptCipher(preferences, object : CryptoCipherCallback {
                override fun onError2(errorCode: Int) = Unit
                override fun onCipherReady(mode: Int, cipher: Cipher) {
                    code = String(cipher.doFinal(Base64.decode(stored, Base64.DEFAULT)))
                }
            })
            assertEquals("123456", code)
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun aWrongCodeIsAskedAgainAndACancelledFingerprintKeepsNothing() = AndroidKeyStoreForTests.installedFor {
        val server = openApp()
        try {
            val confirmation = confirmationFromTheSettings()
            val alert = confirmation.findViewById<TextView>(R.id.wording_alert)
            // A wrong code shows the validation error in the alert, and no prompt is opened.
            confirmWith(confirmation, "654321")
            waitFor(confirmation) { alert.visibility == View.VISIBLE }
            assertEquals(confirmation.getString(R.string.authent_authent_validation_error_toast), alert.text.toString())
            assertNull(ShadowBiometricPrompt.getCurrentPrompt())

            // The same screen takes the right code next, which opens the prompt.
            confirmWith(confirmation, "123456")
            promptShown(confirmation)
            // A user cancellation ends the prompt; the screen still finishes, but nothing is
            // stored and the flag is not ACCEPTED.
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Annulé")
            idleUntil { confirmation.isFinishing }

            val preferences = AbstractActivityDelegate(confirmation).preferences
            assertFalse(preferences.contains("EncryptedPassword"))
            assertNotEquals("ACCEPTED", preferences.getString("sp_activer_finger_print", ""))
        } finally {
            closeApp(server)
        }
    }
}
