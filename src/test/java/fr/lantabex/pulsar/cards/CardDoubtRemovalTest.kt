/*
 * Runs two doubt-removal scenarios through real screens under Robolectric, against the server that
 * openApp starts. openDoubtRemoval builds the dashboard, takes the menu's cards entry and signs
 * the customer in. The Koin-held deep-link navigator then opens CardDoubtRemovalActivity from the
 * cards screen. Each test starts the server before anything else and, in its finally block, resets
 * the Singleton and stops the server, even when an assertion fails. The first identifier's screen
 * shows a card and leads through the phishing advice to the operation list; the second shows the
 * missing-information, contact and later texts.
 */
package fr.lantabex.pulsar.cards

import android.app.Activity
import android.view.View
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.menu
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.cards.ui.fraudalert.doubtremoval.CardDoubtRemovalActivity
import fr.lantabex.pulsar.cards.ui.fraudalert.list.CardFraudAlertListActivity
import fr.lantabex.pulsar.cards.ui.fraudalert.phishingprevention.CardPhishingPreventionActivity
import fr.lantabex.pulsar.dragUp
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.controller.navigation.DeepLinkNavigationProvider
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.tap
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The doubt removal of a card's fraud alert, from the app's start: the customer signs in (the menu's cards entry), then
 * the deep link of the alert ("ad.dpn.link.cardDoubtRemoval") opens it through the SDK's navigation.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CardDoubtRemovalTest {

    /**
     * The steps must run in this order: the dashboard must show its transfer tile before the menu
     * is used, and the sign-in returns the cards screen that the deep link then navigates from.
     */
    private fun openDoubtRemoval(identifier: String, code: String): CardDoubtRemovalActivity {
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        idleUntil(state = { shown(dashboard) }) { "Tuile virement" in shown(dashboard) }
        menu(dashboard, FlyinMenuItems.PULSARCARTES)
        val cards = signInFromTheStart(dashboard, identifier, code)
        forgetTheOtherStartedScreens()
        // The navigator comes from the SDK's Koin container, so the SDK must already be set up by
        // the sign-in path before this line runs.
        PulsarSDK.getKoin().get<DeepLinkNavigationProvider>().navigate(cards, "ad.dpn.link.cardDoubtRemoval")
        return started(CardDoubtRemovalActivity::class.java)
    }

    /**
     * Both scenarios use the same action id, so this lookup depends on the screen's layout and not
     * on its state.
     */
    private fun action(screen: Activity) = screen.findViewById<View>(R.id.doubtRemovalAction)

    /**
     * Gives the bottom edge in window pixels as the top's y plus the height; for example, a view
     * with its top at 1500 and a height of 120 gives 1620.
     */
    private fun bottom(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1] + view.height

    @Test
    fun theCardInAlertLeadsToItsOperations() {
        val server = openApp()
        try {
            val doubt = openDoubtRemoval("1234567890", "123456")
            idleUntil(state = { shown(doubt) }) { "VISA Classic" in shown(doubt) && doubt.getString(R.string.card_doubt_removal_title) in shown(doubt) }
            tap(action(doubt))
            val phishing = started(CardPhishingPreventionActivity::class.java)
            phishing.findViewById<View>(R.id.validateButton).performClick()
            val operations = started(CardFraudAlertListActivity::class.java)
            idleUntil(state = { shown(operations) }) { "ELECTRO-SHOP ONLINE" in shown(operations) && "VOYAGES EXPRESS" in shown(operations) }
        } finally {
            // This runs in finally so that the shared state and the server never leak into the
            // next test, even when a wait or assertion throws.
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun withoutACardInAlertTheInformationIsMissingAndTheContactIsOffered() {
        val server = openApp()
        try {
            val doubt = openDoubtRemoval("2345678901", "654321")
            idleUntil(state = { shown(doubt) }) { doubt.getString(R.string.card_doubt_removal_missing_information_title) in shown(doubt) }
            assertTrue(doubt.getString(R.string.card_doubt_removal_contact_info_text) in shown(doubt))
            assertTrue(doubt.getString(R.string.card_contact_action) in shown(doubt))
            // no card is under alert: the card's block, hidden, shows none of its lines
            assertFalse(doubt.findViewById<View>(R.id.doubtRemovalCardNumber).isShown)
            // the title, last of the content, has room in the scroll view and is dragged into it
            val title = doubt.findViewById<View>(R.id.titleDoubtRemoval)
            val scroll = doubt.findViewById<View>(R.id.scrollView)
            // A drag happens only when the title ends below the scroll view, and only by the
            // overflow; for example, a title bottom of 2100 against a scroll bottom of 1900 drags
            // up 200.
            if (bottom(title) > bottom(scroll)) dragUp(scroll, bottom(title) - bottom(scroll))
            // title.height > 0 rules out a collapsed title that would pass the bottom check
            // trivially, and the message gives the measured values when the check fails.
            assertTrue("${title.height} px to ${bottom(title)}, scroll to ${bottom(scroll)}", title.height > 0 && bottom(title) <= bottom(scroll))
            tap(doubt.findViewById(R.id.doubtRemovalLater))
            // Choosing "later" only finishes the screen; nothing else is started that the test
            // would need to check.
            assertTrue(doubt.isFinishing)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
