/*
 * Shows that the tools' custom web-service screen changes the address that the app calls. The test
 * points both stored addresses at a port where nothing answers and types the server replacement's
 * address without its protocol. It expects that entry to be refused, then accepted once the http
 * mode is chosen. A dashboard that loads its tiles afterwards is the proof that the new address is
 * the one in use.
 */
package com.melmelin.android.mobilebanking.features.tools

import android.app.Activity
import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** The developer tools: a custom web-service address typed there is the one the app then talks to. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AToolsJobsTest {

    @Test
    fun aCustomWebServiceAddressIsTheOneTheAppThenTalksTo() {
        val server = openApp()
        try {
            val app = RuntimeEnvironment.getApplication()
            // The app starts pointed at an address where nothing answers.
            PreferencesManager.getInstance(app).setWsBadUrl("http://127.0.0.1:9/WsBad/WsBad.asmx")
            PreferencesManager.getInstance(app).setWsExterneUrl("http://127.0.0.1:9/WsExterne/WsExterne.asmx")
            // The tools dashboard is built directly, and its WsConfigButton opens the custom
            // address screen returned by next.
            val tools = Robolectric.buildActivity(AToolsDashboard::class.java).setup().get()
            tools.findViewById<TextView>(R.id.WsConfigButton).performClick()
            val custom = next(tools)
            custom.findViewById<EditText>(R.id.customWsUrl).setText(server.baseUrl().removePrefix("http://"))
            // Without a protocol the address is refused with the screen's own message.
            custom.findViewById<TextView>(R.id.wsCustomValidateButton).performClick()
            assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Merci de renseigner le mode http"))
            assertFalse(custom.isFinishing)
            // The refusal dialog is dismissed so that it does not stay the latest dialog.
            ShadowDialog.getLatestDialog().dismiss()
            // Choosing the http mode before validating again lets the address be accepted.
            custom.findViewById<TextView>(R.id.wsCustomHttpButton).performClick()
            custom.findViewById<TextView>(R.id.wsCustomValidateButton).performClick()
            assertTrue(custom.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(custom).resultCode)
            // The stored WsBad address must equal the server replacement's WsBad address.
            assertEquals(server.wsBadUrl(), PreferencesManager.getInstance(app).getWsBad())
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
        } finally {
            server.stop()
        }
    }
}
