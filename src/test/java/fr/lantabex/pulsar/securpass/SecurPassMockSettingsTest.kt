/*
 * Checks the developer mock settings screen for enrolment. Turning off the phone-number switch
 * also clears the eligibility switch, and choosing not enrolled and validating shows the resulting
 * state and reason in a toast. A second instance of the screen is then built to prove that the
 * validated choices were stored and are read back, not only held by the first screen. The server
 * is started for the app and stopped in finally.
 */
package fr.lantabex.pulsar.securpass

import android.view.View
import android.widget.RadioButton
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.securpass.ui.mocksettings.MockSettingsActivity
import fr.lantabex.pulsar.ui.widget.SafeSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

/**
 * The developer's Securpass mock: what it is set to is kept once validated, and a mocked customer
 * without a phone number is not eligible.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SecurPassMockSettingsTest {

    @Test
    fun withoutAPhoneNumberTheMockedCustomerIsNotEligibleAndStaysSo() {
        val server = openApp()
        try {
            val mock = Robolectric.buildActivity(MockSettingsActivity::class.java).setup().get()
            val eligible = mock.findViewById<SafeSwitch>(R.id.eligibleSwitch)
            // Eligible starts checked with the default mock settings.
            assertTrue(eligible.isChecked)
            mock.findViewById<View>(R.id.hasPhoneNumberSwitch).performClick()
            // Eligibility follows the phone-number switch at once, before anything is validated.
            assertFalse(eligible.isChecked)
            mock.findViewById<View>(R.id.radioBtn_no_enrolment).performClick()
            mock.findViewById<View>(R.id.btnValidate).performClick()
            assertEquals("NOT_ENROLLED - PHONE_NUMBER_IS_MISSING", ShadowToast.getTextOfLatestToast())

            // A fresh activity holds no state from the first one, so what it shows comes from what
            // validation saved.
            val again = Robolectric.buildActivity(MockSettingsActivity::class.java).setup().get()
            assertFalse(again.findViewById<SafeSwitch>(R.id.hasPhoneNumberSwitch).isChecked)
            assertTrue(again.findViewById<SafeSwitch>(R.id.hasCardSwitch).isChecked)
            assertFalse(again.findViewById<SafeSwitch>(R.id.eligibleSwitch).isChecked)
            assertTrue(again.findViewById<RadioButton>(R.id.radioBtn_no_enrolment).isChecked)
        } finally {
            server.stop()
        }
    }
}
