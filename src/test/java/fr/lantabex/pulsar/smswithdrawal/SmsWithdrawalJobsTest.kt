/*
 * Runs the SMS withdrawal journey end to end under Robolectric against the local bank server.
 * withdrawals signs in, follows the deep link and returns the main withdrawal screen. withdraw
 * walks through the account choice, the amount dialog and the summary, while dialogItem and
 * dragUntilShown reach views inside the latest dialog. The first test creates a withdrawal of 150,
 * checks the SMS code and the debit, cancels it, creates one of 300, and then finds the cancelled
 * one in the history. The second reads the Compose overview's semantics tree to invoke its
 * continue button.
 */
package fr.lantabex.pulsar.smswithdrawal

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.agence.AAgences
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.menu
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.dragUp
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.controller.navigation.DeepLinkNavigationProvider
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.texts
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalAccountSelectionActivityBinding
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalAmountSelectionActivityBinding
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalCurrentFragmentBinding
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalSummaryActivityBinding
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalEulaActivityBinding
import fr.lantabex.pulsar.smswithdrawal.ui.creation.accountselection.SmsWithdrawalAccountSelectionActivity
import fr.lantabex.pulsar.smswithdrawal.ui.creation.amountselection.SmsWithdrawalAmountSelectionActivity
import fr.lantabex.pulsar.smswithdrawal.ui.creation.eulaagreement.SmsWithdrawalEulaAgreementActivity
import fr.lantabex.pulsar.smswithdrawal.ui.creation.receipt.SmsWithdrawalReceiptActivity
import fr.lantabex.pulsar.smswithdrawal.ui.creation.summary.SmsWithdrawalSummaryActivity
import fr.lantabex.pulsar.smswithdrawal.ui.main.SmsWithdrawalMainActivity
import fr.lantabex.pulsar.smswithdrawal.ui.main.fragment.current.SmsWithdrawalCurrentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import java.time.Duration

/**
 * The Pulsar SMS withdrawal from the app's start: signed in through the burger menu's withdrawal entry, then the
 * push deep link "ad.dpn.link.cardlesswithdrawal" opens the module's overview through the SDK's navigation.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SmsWithdrawalJobsTest {

    /** The withdrawal screen the overview leads an eligible customer to. */
    private fun withdrawals(): FragmentActivity {
        // The dashboard must show its transfer tile before the menu entry is opened; signing in
        // returns the home screen, which the deep link then navigates from.
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        idleUntil(state = { shown(dashboard) }) { "Tuile virement" in shown(dashboard) }
        menu(dashboard, FlyinMenuItems.IZICASH)
        val home = signInFromTheStart(dashboard, "1234567890", "123456")
        forgetTheOtherStartedScreens()
        // navigate returns true when the SDK handled the link; the overview is awaited first,
        // looked up by class name and cast, then the main screen, which is returned.
        assertTrue(PulsarSDK.getKoin().get<DeepLinkNavigationProvider>().navigate(home, "ad.dpn.link.cardlesswithdrawal"))
        started(Class.forName("fr.lantabex.pulsar.smswithdrawal.ui.overview.SmsWithdrawalOverviewActivity") as Class<FragmentActivity>)
        return started(SmsWithdrawalMainActivity::class.java)
    }

    private fun current(main: FragmentActivity): SmsWithdrawalCurrentFragmentBinding {
        // requireView would throw before the fragment's view exists, so the wait covers both the
        // fragment and its view before the generated binding is bound.
        idleUntil(state = { shown(main) }) { main.supportFragmentManager.fragments.any { it is SmsWithdrawalCurrentFragment && it.view != null } }
        return SmsWithdrawalCurrentFragmentBinding.bind(main.supportFragmentManager.fragments.first { it is SmsWithdrawalCurrentFragment }.requireView())
    }

    /**
     * Depth-first and by prefix: the label 150 matches any text of the given type that begins with
     * 150, and the first match in child order wins.
     */
    private fun labelled(view: View, label: String, type: Class<out TextView>): View? = when {
        type.isInstance(view) && (view as TextView).text.toString().startsWith(label) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { labelled(view.getChildAt(it), label, type) }
        else -> null
    }

    /** The view of the dialog shown last, of [type], whose text starts with [label]. */
    private fun dialogItem(label: String, type: Class<out TextView> = TextView::class.java): View {
        // Waits for the latest dialog to be showing; the two !! fail the test if it has no window
        // or holds no matching view.
        idleUntil(state = { ShadowDialog.getLatestDialog() }) { ShadowDialog.getLatestDialog()?.isShowing == true }
        return labelled(ShadowDialog.getLatestDialog().window!!.decorView, label, type)!!
    }

    /** A finger drags the dialog's list up from near the window's bottom edge, slowly, until [item] shows whole. */
    private fun dragUntilShown(item: View) {
        val root = item.rootView
        // Up to 20 drags are tried; the item counts as whole when it has height and both edges lie
        // inside the root, so a top of 1700 with a height of 120 in a root 1800 high still needs a
        // drag.
        repeat(20) {
            val top = IntArray(2).also { item.getLocationInWindow(it) }[1]
            if (item.height > 0 && top >= 0 && top + item.height <= root.height) return
            dragUp(root, 200)
            // the sheet settles where it was let go
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        // Reached only after the 20 drags leave the item partly hidden.
        throw AssertionError("$item does not come into view")
    }

    /** A new withdrawal from [main] of the first account, its [amount] dragged into view in the list and tapped, confirmed on its summary. */
    private fun withdraw(main: FragmentActivity, amount: String) {
        tap(current(main).noContentView.button)
        val selection = started(SmsWithdrawalAccountSelectionActivity::class.java)
        // The screen's layout root is the first child of android.R.id.content, bound to reach the
        // account list.
        val accounts = SmsWithdrawalAccountSelectionActivityBinding.bind(selection.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)).recyclerView
        idleUntil(state = { shown(selection) }) { accounts.childCount > 0 }
        // The first account row is tapped once the list holds at least one row.
        tap(accounts.getChildAt(0))

        val choice = started(SmsWithdrawalAmountSelectionActivity::class.java)
        val page = SmsWithdrawalAmountSelectionActivityBinding.bind(choice.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        // No amount chosen yet: the screen's own message, no request.
        tap(page.continueButton)
        assertEquals(choice.getString(R.string.sms_withdrawal_amount_error), ShadowToast.getTextOfLatestToast())
        // The icon opens the amount dialog, whose matching item is dragged whole into view before
        // the tap, since a tap on a hidden item may not land.
        tap(page.icon)
        val item = dialogItem(amount)
        dragUntilShown(item)
        tap(item)
        tap(page.continueButton)

        val summary = started(SmsWithdrawalSummaryActivity::class.java)
        // Confirming the summary leads, on a first withdrawal, to the terms screen that the test
        // handles next.
        tap(SmsWithdrawalSummaryActivityBinding.bind(summary.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)).button)
    }

    @Test
    fun twoWithdrawalCodesAreCreatedForAmountsAbove100TheFirstCancelled() {
        val server = openApp()
        try {
            val main = withdrawals()
            // No withdrawal yet: nothing to cancel nor to withdraw.
            with(current(main).contentView) { assertFalse(detailsButton.isShown || actionButton.isShown) }

            withdraw(main, "150")
            // The terms are accepted on their screen, once, which creates the withdrawal code.
            val terms = started(SmsWithdrawalEulaAgreementActivity::class.java)
            tap(SmsWithdrawalEulaActivityBinding.bind(terms.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)).confirmButton)
            val receipt = started(SmsWithdrawalReceiptActivity::class.java)
            assertTrue(shown(receipt).toString(), shown(receipt).any { "150" in it })
            // The SMS sent to the signed-in number carries a 6-character code.
            assertEquals(6, server.lastSmsCode("1234567890")!!.length)
            // The amount 150 counts as 15000 in the server's balance units, so the account drops
            // from 245067 to 230067.
            assertEquals(245067L - 15000, server.balance("04123456789"))

            // Back on the withdrawals: the current one, with no new withdrawal while it runs, cancelled after the bottom sheet's confirmation.
            tap(receipt.findViewById<View>(R.id.button))
            val again = started(SmsWithdrawalMainActivity::class.java)
            val now = current(again)
            // The current withdrawal container must be shown before its buttons and values are
            // read.
            idleUntil(state = { shown(again) }) { now.contentView.smsWithdrawalCurrentWithdrawalContainer.isShown }
            assertFalse(now.noContentView.button.isShown)
            // The account's item shows the parts the page fills, not the item's placeholder title.
            assertFalse(shown(again).toString(), "Titre" in shown(again))
            // Where to withdraw it: the map of the agencies and cash machines.
            tap(now.contentView.actionButton)
            started(AAgences::class.java)
            // The current withdrawal's balance and available values are kept as text so their
            // absence can be checked after cancelling.
            val cancelled = listOf(now.contentView.balance.value.toString(), now.contentView.available.value.toString())
            assertTrue(shown(again).toString(), shown(again).containsAll(cancelled))
            tap(now.contentView.detailsButton)
            tap(dialogItem(again.getString(R.string.sms_withdrawal_cancellation_confirm_button), android.widget.Button::class.java))
            // Cancelling gives the 15000 back, so the wait ends when the balance is 245067 again.
            idleUntil(state = { server.balance("04123456789") }) { server.balance("04123456789") == 245067L }
            tap(dialogItem(again.getString(android.R.string.ok), android.widget.Button::class.java))
            assertTrue(shown(again).toString(), shown(again).none { it in cancelled })

            withdraw(again, "300")
            // The receipt follows the summary directly this time, with no terms screen between
            // them.
            val second = started(SmsWithdrawalReceiptActivity::class.java)
            assertTrue(shown(second).toString(), shown(second).any { "300" in it })
            // The 300 is debited from the restored balance as 30000, giving 215067.
            assertEquals(245067L - 30000, server.balance("04123456789"))

            // The past withdrawals' page lists the cancelled one.
            again.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.smsWithdrawalHomePager).currentItem = 1
            idleUntil(state = { shown(again) }) { "SMS retrait historique annulé type" in shown(again) }
        } finally {
            // Runs even when an assertion fails, so the server never outlives the test.
            closeApp(server)
        }
    }

    /** The Compose nodes that the screen shows, once its frames have run. */
    private fun composed(view: View): List<SemanticsNode> {
        // A ViewRootForTest hosts Compose content; its unmerged semantics tree is flattened
        // depth-first, each node before its children.
        if (view is ViewRootForTest) {
            fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
            return all(view.semanticsOwner.unmergedRootSemanticsNode)
        }
        // Other groups are searched child by child, and leaf views give no nodes.
        return if (view is ViewGroup) (0 until view.childCount).flatMap { composed(view.getChildAt(it)) } else emptyList()
    }

    private fun composedTexts(activity: FragmentActivity): List<String> {
        // Each call advances the main looper by 50 ms so pending frames run, which also moves time
        // forward while idleUntil polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Nodes without a Text property give nothing, and a Text property may hold several
        // strings, each kept.
        return composed(activity.window.decorView).flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
    }

    @Test
    fun theOverviewShowsFromTheAccountChoiceAndItsButtonLeavesIt() {
        val server = openApp()
        try {
            val main = withdrawals()
            current(main).noContentView.button.performClick()
            val selection = started(SmsWithdrawalAccountSelectionActivity::class.java)
            shadowOf(selection).clickMenuItem(R.id.k)

            // The overview must start after the menu click on the account choice; its class is
            // loaded by name.
            val overview = started(Class.forName("fr.lantabex.pulsar.smswithdrawal.ui.overview.SmsWithdrawalOverviewActivity") as Class<FragmentActivity>)
            val button = overview.getString(R.string.smswithdrawal_btn_continue)
            idleUntil(state = { composedTexts(overview) }) { button in composedTexts(overview) }
            assertTrue(overview.getString(R.string.smswithdrawal_overview_description) in composedTexts(overview))
            fun textsOf(node: SemanticsNode): List<String> =
                node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + node.children.flatMap { textsOf(it) }
            val nodes = composed(overview.window.decorView)
            // The clickable node is the first that carries OnClick and whose subtree holds the
            // button's text, as the text may sit on a child node; invoking its action directly
            // must finish the overview.
            nodes.first { SemanticsActions.OnClick in it.config && button in textsOf(it) }.config[SemanticsActions.OnClick].action!!.invoke()
            assertTrue(overview.isFinishing)
        } finally {
            closeApp(server)
        }
    }
}
