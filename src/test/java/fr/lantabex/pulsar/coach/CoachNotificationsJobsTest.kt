/*
 * Drives the coach notifications screen end to end under Robolectric, from the app's start. Each
 * test starts the test server with openApp, signs a customer in through fromTheStart and follows
 * the notifications deep link. It then checks either the notification rows or the empty-state
 * error. The helpers run in a chain: notifications returns the started screen, binding reaches its
 * generated views, and row reads one row's texts by title. Every test closes the server in a
 * finally block, so a failing assertion still releases it.
 */
package fr.lantabex.pulsar.coach

import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.coach.databinding.CoachNotificationsMainActivityBinding
import fr.lantabex.pulsar.coach.ui.notifications.main.CoachNotificationsMainActivity
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.controller.navigation.DeepLinkNavigationProvider
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.texts
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The coach notifications from the app's start: signed in, the push deep link "ad.dpn.link.coach.notifications"
 * opens the module's notifications screen, which lists the bank's notifications with whether each is on.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CoachNotificationsJobsTest {

    /**
     * Signs in with the given identifier and code, then asserts that the navigation provider
     * accepted the deep link before returning the started activity. If the link is refused, the
     * test fails here rather than later at a view lookup.
     */
    private fun notifications(identifier: String, code: String): CoachNotificationsMainActivity {
        val signedIn = fromTheStart(FlyinMenuItems.PARAMETRES, identifier, code)
        assertTrue(PulsarSDK.getKoin().get<DeepLinkNavigationProvider>().navigate(signedIn, "ad.dpn.link.coach.notifications"))
        return started(CoachNotificationsMainActivity::class.java)
    }

    /**
     * Binds to the first child of the content frame, which is the root the activity set as its
     * content view. The test can then read the generated fields without holding a binding of its
     * own.
     */
    private fun binding(screen: CoachNotificationsMainActivity) =
        CoachNotificationsMainActivityBinding.bind(screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

    /** The texts of the notification row titled [title]. */
    private fun row(screen: CoachNotificationsMainActivity, title: String): List<String> {
        // Only rows currently laid out as children of the list are searched.
        val list = binding(screen).notificationsRecyclerView
        // A title that matches no row gives an empty list instead of throwing, which lets callers
        // poll with isNotEmpty while the list is still filling.
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }.firstOrNull { title in it }.orEmpty()
    }

    @Test
    fun aNotificationIsTurnedOnAndTheBankKeepsIt() {
        val server = openApp()
        try {
            val screen = notifications("1234567890", "123456")
            // The rows appear only after the screen has started, so the test polls until the last
            // expected row exists before reading any state.
            idleUntil(state = { shown(screen) }) { row(screen, "Alerte personnalisée").isNotEmpty() }
            // A row's last text ends with its state on its own line: "\nActivée" when the
            // notification is on, "\nDésactivée" when it is off.
            assertTrue(row(screen, "Alerte sur solde").last().endsWith("\nActivée"))
            assertTrue(row(screen, "Alerte personnalisée").last().endsWith("\nDésactivée"))

            val list = binding(screen).notificationsRecyclerView
            (0 until list.childCount).map { list.getChildAt(it) }.first { "Alerte personnalisée" in texts(it) }.performClick()
            // lastOrNull keeps the poll from throwing while the row is briefly missing as the list
            // rebinds after the change.
            idleUntil(state = { shown(screen) }) { row(screen, "Alerte personnalisée").lastOrNull()?.endsWith("\nActivée") == true }

            // Opened again, the screen reads the bank's list: the notification stays on.
            val again = Robolectric.buildActivity(CoachNotificationsMainActivity::class.java).setup().get()
            // This second instance is built directly rather than through the deep link, so the
            // state it shows comes only from what it loads itself.
            idleUntil(state = { shown(again) }) { row(again, "Alerte personnalisée").lastOrNull()?.endsWith("\nActivée") == true }
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun aCustomerWithoutNotificationsIsToldSo() {
        val server = openApp()
        try {
            // A second customer, signed in with other credentials, has no notifications at all.
            val screen = notifications("2345678901", "654321")
            val error = binding(screen).errorLayout
            idleUntil(state = { shown(screen) }) { error.root.isShown }
            // The expected text is read from the app's string resource, so the assertion follows
            // whatever text that resource holds.
            assertEquals(screen.getString(R.string.coachnotifications_main_empty_description), error.errorDescription.text.toString())
        } finally {
            closeApp(server)
        }
    }
}
