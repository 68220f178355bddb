/*
 * Checks the settings screen opened from the signed-in dashboard's burger menu: its rows' titles,
 * the long-duration sign-in switch and the fingerprint entry under two device set-ups. Each test
 * opens the server replacement with openApp, reaches the screen through fromTheStart with the
 * PARAMETRES menu item, and calls closeApp in finally. The fingerprint tests change the shadow
 * biometric manager, and in one case the keyguard, before the screen is opened. The switch tests
 * read back what each click stores in the app's preferences.
 */
package com.melmelin.android.mobilebanking.features.parameters

import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractActivityDelegate
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.fingerprint.AConfirmDataConnect
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/** The settings, from the burger menu of the signed-in dashboard: their rows, long-duration sign-in and fingerprint on this device. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AParametresJobTest {

    @Test
    fun eachRowShowsItsTitle() {
        val server = openApp()
        try {
            val settings = fromTheStart(FlyinMenuItems.PARAMETRES) as AParametres
            // Rows and titles pair by position, so the first row id goes with the first string id.
            // Each row must show exactly its one title, which is why each side is a list of
            // one-string lists.
            val rows = listOf(R.id.ll_montre, R.id.ll_change_mot_de_passe, R.id.ll_virement_paylib, R.id.ll_virement_ip, R.id.param_securpass, R.id.ll_rgpd)
            assertEquals(
                listOf(R.string.wear_config_title, R.string.chg_pswd_title2, R.string.transfer_ptop_configuration_title,
                    R.string.settings_instantpayment_title, R.string.login_settings_securpass_title, R.string.consent_rgpd_title).map { listOf(settings.getString(it)) },
                rows.map { texts(settings.findViewById(it)) })
        } finally {
            // closeApp runs even when an assertion fails, so the next test does not start with
            // this server.
            closeApp(server)
        }
    }

    @Test
    fun longDurationSignInIsRegisteredForThisDeviceThenTurnedOff() {
        val server = openApp()
        try {
            val settings = fromTheStart(FlyinMenuItems.PARAMETRES) as AParametres
            // The lambda builds a new delegate on each call, so each read goes to the preferences
            // as they are at that moment.
            val preferences = { AbstractActivityDelegate(RuntimeEnvironment.getApplication()).preferences }
            val ald = settings.findViewById<SwitchCompat>(R.id.switchAld)
            // Long-duration sign-in must start off for this customer.
            assertFalse(ald.isChecked)

            ald.performClick()
            // The first click turns the switch on, and waitFor repeats until the status flag is
            // stored as true.
            waitFor(settings) { preferences().getBoolean("sp_ald_status_on", false) }
            // The id that the bank gave this device for long-duration access, kept for the customer.
            assertEquals("1234567890", preferences().getString("sp_user_id", ""))
            // The session kept for this identifier is stored under a key that ends with the
            // identifier, and its value starts with "ALD".
            assertTrue(preferences().getString("ID_SESSION_1234567890", "")!!.startsWith("ALD"))

            ald.performClick()
            // The main looper is run until idle so that the turn-off's work is done before the
            // checks. The keys must be gone, not merely set to false.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(preferences().contains("sp_ald_status_on"))
            assertFalse(preferences().contains("ID_SESSION_1234567890"))
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun withoutALockScreenTheFingerprintEntrySendsTheUserToSetOne() {
        val server = openApp()
        // A fingerprint reader with nothing enrolled: the shadow answers canAuthenticate with this value.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))
            .setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
        try {
            val settings = fromTheStart(FlyinMenuItems.PARAMETRES) as AParametres
            // With nothing enrolled, the switch is hidden and the info text gives the lock-screen
            // message instead.
            assertEquals(View.GONE, settings.findViewById<SwitchCompat>(R.id.switchFP).visibility)
            assertEquals(
                settings.getString(R.string.parameter_biometry_lockscreen_error),
                settings.findViewById<TextView>(R.id.info_fp).text.toString()
            )

            settings.findViewById<TextView>(R.id.activer_fp).performClick()
            // The activer_fp entry must start the system screen for setting a new password or
            // lock.
            assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(settings).nextStartedActivity.action)
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun withALockScreenAndAFingerprintTheSwitchRegistersItThenTurnsItOff() {
        val server = openApp()
        val context = RuntimeEnvironment.getApplication()
        // A secure keyguard and a biometric manager that can authenticate make the fingerprint
        // switch usable.
        shadowOf(context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsKeyguardSecure(true)
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        try {
            val settings = fromTheStart(FlyinMenuItems.PARAMETRES) as AParametres
            val fingerprint = settings.findViewById<SwitchCompat>(R.id.switchFP)
            // The switch must be visible, enabled and off before the first click.
            assertTrue(fingerprint.isShown && fingerprint.isEnabled && !fingerprint.isChecked)

            fingerprint.performClick()
            // The first click starts AConfirmDataConnect, the next screen of fingerprint
            // registration.
            assertEquals(AConfirmDataConnect::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

            // A second click, with that screen never completed, must store "REFUSED" under
            // sp_activer_finger_print.
            fingerprint.performClick()
            val preferences = AbstractActivityDelegate(context).preferences
            assertEquals("REFUSED", preferences.getString("sp_activer_finger_print", ""))
        } finally {
            closeApp(server)
        }
    }
}
