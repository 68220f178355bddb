/*
 * Drives the international option from the dashboard, against the server started by openApp. The
 * customer signs in through the burger menu's option entry, and the SDK router then opens the
 * option's main screen. The tests follow subscription or cancellation through fragments and
 * dialogs from there. optionScreen produces that screen, shownIn waits for the fragment in
 * container R.id.r, and dialogButtons collects the latest dialog's buttons. View bindings bound on
 * the inflated roots reach buttons and lists.
 */
package fr.lantabex.pulsar.internationaloptionred

import android.app.Activity
import android.widget.Button
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.menu
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.find
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionChoiceActivityBinding
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionConsumptionSummaryFragmentBinding
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionSubscriptionActivityBinding
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionUnsubscribedFragmentBinding
import fr.lantabex.pulsar.internationaloptionred.ui.choice.InternationalOptionChoiceActivity
import fr.lantabex.pulsar.internationaloptionred.ui.consumptionsummary.InternationalOptionConsumptionSummaryFragment
import fr.lantabex.pulsar.internationaloptionred.ui.main.InternationalOptionMainActivity
import fr.lantabex.pulsar.internationaloptionred.ui.main.unsubscribed.InternationalOptionUnsubscribedFragment
import fr.lantabex.pulsar.internationaloptionred.ui.subscription.InternationalOptionSubscriptionActivity
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.sdk.ui.controller.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.utils.message.MessageDialogFragment
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import fr.lantabex.pulsar.sdk.PulsarSDK
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/**
 * The Pulsar international option from the app's start: signed in through the burger menu's option entry, the screen
 * that the SDK's navigation key INTERNATIONAL_OPTION_MAIN opens, against the server replacement.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class InternationalOptionFromTheStartTest {

    /**
     * The dashboard is built and awaited until its transfer tile text shows before the menu is
     * opened; signing in returns the home screen.
     */
    private fun optionScreen(identifier: String, code: String): FragmentActivity {
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
        menu(dashboard, FlyinMenuItems.OPTIONINTER)
        val home = signInFromTheStart(dashboard, identifier, code)
        // Earlier started screens are forgotten before navigating, which leaves the router's
        // screen as the one that next(home) returns.
        forgetTheOtherStartedScreens()
        PulsarSDK.getKoin().get<NavigationRouter>().navigate(home, NavigationKey.INTERNATIONAL_OPTION_MAIN)
        return next(home) as FragmentActivity
    }

    /**
     * Reified so that the check is T works at run time; polls until the fragment in R.id.r has
     * that type, then casts it.
     */
    private inline fun <reified T : Fragment> shownIn(screen: FragmentActivity): T {
        idleUntil(state = { screen.supportFragmentManager.fragments }) { screen.supportFragmentManager.findFragmentById(R.id.r) is T }
        return screen.supportFragmentManager.findFragmentById(R.id.r) as T
    }

    /** The buttons of the bottom sheet shown last, in their order on screen. */
    private fun dialogButtons(): List<Button> {
        idleUntil(state = { ShadowDialog.getLatestDialog() }) { ShadowDialog.getLatestDialog()?.isShowing == true }
        // A depth-first walk from the dialog's decor view collects buttons in child order; Button
        // subclasses count too, and views inside a Button are not visited.
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        val buttons = mutableListOf<Button>()
        fun walk(v: android.view.View) {
            if (v is Button) buttons += v else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(root)
        return buttons
    }

    @Test
    fun aSubscriberSeesTheCountersOfHisFormulaThenCancelsIt() {
        val server = openApp()
        try {
            // These credentials sign in a customer who already has the option, so the consumption
            // summary fragment is expected.
            val main = optionScreen("2345678901", "654321")
            val summary = shownIn<InternationalOptionConsumptionSummaryFragment>(main)
            val shown = { texts(summary.requireView()) }
            idleUntil(state = shown) { "International option consommation compte Essentiel 07654321098" in shown() }
            // the formula's three counters: withdrawals, payments, transfers
            val page = InternationalOptionConsumptionSummaryFragmentBinding.bind(summary.requireView())
            // The adapter can be null before data arrives; the safe call keeps the poll false
            // instead of throwing.
            idleUntil(state = shown) { page.recyclerView.adapter?.itemCount == 3 }

            // managing the option, taken in January, past its one month of commitment: cancel it (the dialog's second button)
            page.button.performClick()
            dialogButtons().last().performClick()
            // the bank confirms; its OK opens the option's page again, which now offers to subscribe
            idleUntil(state = { ShadowDialog.getLatestDialog() }) { dialogButtons().size == 1 }
            dialogButtons().single().performClick()
            // The main activity is started again and now hosts the unsubscribed fragment, whose
            // subscribe button must have a listener.
            val again = started(InternationalOptionMainActivity::class.java)
            val offer = shownIn<InternationalOptionUnsubscribedFragment>(again)
            assertTrue(InternationalOptionUnsubscribedFragmentBinding.bind(offer.requireView()).button.hasOnClickListeners())
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aCustomerSubscribesToAFormulaWhichCannotBeCancelledWithinItsCommitment() {
        val server = openApp()
        try {
            // This customer has no option yet, so the main screen hosts the unsubscribed offer.
            val main = optionScreen("1234567890", "123456")
            val offer = shownIn<InternationalOptionUnsubscribedFragment>(main)
            // her one current account: straight to the choice of the formula, the first one shown
            InternationalOptionUnsubscribedFragmentBinding.bind(offer.requireView()).button.performClick()
            val choice = next(main) as InternationalOptionChoiceActivity
            // The binding is bound on the first child of the content view, which is the activity's
            // layout root.
            val submit = InternationalOptionChoiceActivityBinding.bind(choice.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)).button
            // The submit button is polled until it is enabled, then clicked.
            idleUntil { submit.isEnabled }
            submit.performClick()
            // the terms, then the confirmation's first button
            val subscription = next(choice) as InternationalOptionSubscriptionActivity
            InternationalOptionSubscriptionActivityBinding.bind(subscription.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)).button.performClick()
            dialogButtons().first().performClick()
            // The success message is a dialog fragment found by its tag; its view is looked up
            // again on each poll, since it can be absent at first.
            val message = { subscription.supportFragmentManager.findFragmentByTag(MessageDialogFragment.TAG)?.view }
            idleUntil(state = { message()?.let(::texts) }) { message()?.let(::texts)?.contains("Abonnement succès Essentiel") == true }

            // back on the option's page: taken this month, the formula is within its commitment, which the page tells
            find(message()!!, Button::class.java)!!.performClick()
            val again = started(InternationalOptionMainActivity::class.java)
            val summary = shownIn<InternationalOptionConsumptionSummaryFragment>(again)
            idleUntil(state = { texts(summary.requireView()) }) { "International option consommation compte Essentiel 04123456789" in texts(summary.requireView()) }
            InternationalOptionConsumptionSummaryFragmentBinding.bind(summary.requireView()).button.performClick()
            // The summary's button now opens a dialog with a text that starts with the
            // commitment-in-progress message.
            idleUntil(state = { ShadowDialog.getLatestDialog() }) {
                texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.startsWith("International option engagement en progression") }
            }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
