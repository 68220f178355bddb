package com.melmelin.android.mobilebanking.features.parameters

import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractActivityDelegate
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.openApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** The settings, from the burger menu of the signed-in dashboard: long-duration sign-in on this device. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AParametresJobTest {

    @Test
    fun longDurationSignInIsRegisteredForThisDeviceThenTurnedOff() {
        val server = openApp()
        try {
            val settings = fromTheStart(FlyinMenuItems.PARAMETRES) as AParametres
            val preferences = { AbstractActivityDelegate(RuntimeEnvironment.getApplication()).preferences }
            val ald = settings.findViewById<SwitchCompat>(R.id.switchAld)
            assertFalse(ald.isChecked)

            ald.performClick()
            waitFor(settings) { preferences().getBoolean("sp_ald_status_on", false) }
            // The id that the bank gave this device for long-duration access, kept for the customer.
            assertEquals("1234567890", preferences().getString("sp_user_id", ""))
            assertTrue(preferences().getString("ID_SESSION_1234567890", "")!!.startsWith("ALD"))

            ald.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(preferences().contains("sp_ald_status_on"))
            assertFalse(preferences().contains("ID_SESSION_1234567890"))
        } finally {
            closeApp(server)
        }
    }
}
