package fr.lantabex.pulsar.profile.ui.main

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.click
import com.melmelin.android.mobilebanking.activities.menu
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** The profile from the app's start: the burger menu, the sign-in, then the menu's header. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class UserProfileFromTheStartTest {

    @Test
    fun theMenuHeaderShowsTheCustomersDetailsFromTheBank() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
            menu(dashboard, FlyinMenuItems.PARAMETRES)
            val settings = signInFromTheStart(dashboard, "1234567890", "123456")

            // Signed in, the header of the menu opens the profile (by class name).
            click(settings, R.id.flyinMenuHeader)
            val started = shadowOf(settings)
            idleUntil(state = { started.peekNextStartedActivity() }) {
                while (started.peekNextStartedActivity().let { it != null && it.component?.className != UserProfileActivity::class.java.name }) started.nextStartedActivity
                started.peekNextStartedActivity() != null
            }
            val profile = Robolectric.buildActivity(UserProfileActivity::class.java, started.nextStartedActivity).setup().get()
            val shown = { texts(profile.window.decorView) }
            idleUntil(state = shown) { "marie.dupont@mail.example" in shown() }
            listOf("Marie Dupont", "0612345678", "8 rue des Lilas\n75011 Paris").forEach {
                assertTrue(shown().toString(), it in shown())
            }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
