/*
 * Sets the app to use the Pulsar settings, signs in from the start on the burger menu's settings
 * and taps the access and security row to open SettingsActivity. It then turns the identifier
 * switch on, which needs no confirmation, and off, which does. After each change it checks
 * LoginUseCase's memorization, and at the end the stored ALD status flag. The app's server is
 * closed in finally whatever the outcome.
 */
package fr.lantabex.pulsar.login.ui.settings

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractActivityDelegate
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.PrefsManager
import fr.lantabex.pulsar.find
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.ui.widget.SafeSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/**
 * The login settings from the app's start: the burger menu's settings (the app set to the Pulsar settings), their
 * access and security row, then the login module's screen, where the identifier is memorized, then forgotten.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsFromTheStartTest {

    @Test
    fun theIdentifierIsMemorizedThenForgottenFromTheSettings() {
        val server = openApp()
        try {
            // Set before the settings are opened, so the row checked below is shown.
            PrefsManager.getInstance(RuntimeEnvironment.getApplication()).setUsePulsarSettings(true)
            val parameters = fromTheStart(FlyinMenuItems.PARAMETRES)
            val row = parameters.findViewById<View>(R.id.access_security_pulsar)
            assertEquals(View.VISIBLE, row.visibility)
            tap(row)

            val settings = started(SettingsActivity::class.java)
            // The first SafeSwitch under the window's decor view, found again on each call because
            // the screen redraws.
            val identifier = { find(settings.window.decorView, SafeSwitch::class.java) }
            idleUntil(state = { shown(settings) }) { identifier() != null }
            // The screen's shown content is the failure message, so a failure shows what was on
            // screen.
            assertTrue(shown(settings).toString(), settings.getString(fr.lantabex.pulsar.login.R.string.login_settings_identifier_title) in shown(settings))
            val login = PulsarSDK.getKoin().get<LoginUseCase>()
            // The identifier is not memorized when the test starts.
            assertFalse(identifier()!!.isChecked)

            identifier()!!.performClick()
            idleUntil(state = { shown(settings) }) { identifier()?.isChecked == true }
            // Turning the switch on memorizes this identifier without any dialog.
            assertTrue(login.isIdentifierMemorized("1234567890"))

            // Turning it off asks for confirmation, and the change is accepted with the dialog's
            // positive button.
            identifier()!!.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idleUntil(state = { shown(settings) }) { identifier()?.isChecked == false }
            assertFalse(login.isIdentifierMemorized("1234567890"))
            val preferences = AbstractActivityDelegate(RuntimeEnvironment.getApplication()).preferences
            // The default is true, so this passes only if false was actually stored under
            // sp_ald_status_on.
            assertFalse(preferences.getBoolean("sp_ald_status_on", true))
        } finally {
            closeApp(server)
        }
    }
}
