/*
 * Robolectric tests that drive the app the way a user does: from the dashboard's tiles or menu,
 * through sign-in, into the transfer module's screens. They run against a local server that
 * `openApp` starts, and afterwards they check its balances. Robolectric does not launch started
 * screens by itself, so the helpers do it by hand. `opened` drains the shared queue of started
 * activities up to the wanted class. `pick` builds the account list that a form started for a
 * result, clicks through it and feeds its result back to the form. Each test, whether it passes or
 * fails, resets the `Singleton` instance and stops the server in its `finally` block.
 */
package fr.lantabex.pulsar.transfer

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.menu
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.BlocTypeSmart
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.find
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.openedByDeepLink
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.texts
import fr.lantabex.pulsar.transfer.ui.accountcreditlist.TransferAccountCreditListActivity
import fr.lantabex.pulsar.transfer.ui.creation.TransferCreationActivity
import fr.lantabex.pulsar.transfer.ui.instantpaymentconfiguration.InstantPaymentConfigurationActivity
import fr.lantabex.pulsar.transfer.ui.ptopaccountsettings.TransferPtoPAccountSettingsActivity
import fr.lantabex.pulsar.ui.widget.SafeSwitch
import fr.lantabex.pulsar.transfer.ui.main.TransferMainActivity
import fr.lantabex.pulsar.transfer.ui.newpayee.NewPayeeActivity
import fr.lantabex.pulsar.transfer.ui.summary.TransferSummaryActivity
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout
import fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The transfer jobs as the user does them from the app's start: the dashboard's tiles, the sign-in, the module's screens. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TransferFromTheStartTest {

    /** What a screen shows, with the non-breaking spaces of amounts as plain spaces. */
    private fun shown(a: Activity) = texts(a.window.decorView).map { it.replace('\u00a0', ' ').replace('\u202f', ' ') }

    /** Clicks the view showing [text] where its nearest listening parent listens. */
    private fun click(a: Activity, text: String) {
        // A depth-first search that returns the first visible `TextView` whose text contains the
        // wanted string, children taken in index order. A view that is not `VISIBLE` cuts off its
        // whole subtree.
        fun find(v: View): View? = when {
            v.visibility != View.VISIBLE -> null
            v is TextView && text in v.text.toString() -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // The search is repeated until a match exists, because the screen may still be loading
        // what it shows. The shown texts are passed as the state of the wait.
        idleUntil(state = { shown(a) }) { find(a.window.decorView) != null }
        var v: View? = find(a.window.decorView)
        // The matching `TextView` is often a label inside a row, so the loop climbs the parents
        // until it reaches a clickable view or one with listeners. If no such view exists, `v`
        // becomes null past the root and the `!!` throws.
        while (v != null && !v.isClickable && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    /** The screen of class [type] that [from] started (the app's queue of started screens is shared). */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        // The shadow of the starting activity is where its started intents are queued.
        val started = shadowOf(from)
        val others = mutableListOf<String>()
        idleUntil(state = { "others started: $others" }) {
            // Intents for other classes at the head of the queue are taken off and their class
            // names are kept in `others`. The wait then ends only once an intent for the wanted
            // type leads the queue.
            while (started.peekNextStartedActivity().let { it != null && it.component?.className != type.name }) others += started.nextStartedActivity.let { it.component?.className ?: it.toString() }
            started.peekNextStartedActivity() != null
        }
        // `type.cast` throws if the screen that comes next is not of the wanted type.
        return type.cast(next(from))!!
    }

    /** In the account list that [form] opened for a result, clicks [texts] in turn (a tab, a row) and hands the choice back. */
    private fun pick(form: Activity, vararg texts: String) {
        // This takes the next started-for-result intent, which is the one the latest button tap
        // queued. Its class is built by name, so the same helper serves both the debit list and
        // the credit list.
        val started = shadowOf(form).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val list = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
        // Several texts are clicked in order, for example a tab first and then a row in that tab.
        texts.forEach { click(list, it) }
        // The list finishes itself once a row is chosen; the result is read only after that.
        idleUntil { list.isFinishing }
        // The list's result code and data are handed to the form, as the system would do when the
        // list closes.
        shadowOf(form).receiveResult(started.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
    }

    /** From the dashboard's transfer tile, signed in on the way: the transfer form with [from] to debit and [to] to credit. */
    private fun formFromTheStart(dashboard: Activity, from: String, vararg to: String): TransferCreationActivity {
        // Tapping the transfer tile leads to the sign-in. `signInFromTheStart` returns the screen
        // that follows it, which must be the transfer module's main screen.
        click(dashboard, "Tuile virement")
        val main = signInFromTheStart(dashboard, "1234567890", "123456")
        assertEquals(TransferMainActivity::class.java, main.javaClass)
        val form = opened(main, TransferCreationActivity::class.java)
        // The form counts as loaded once its submit button shows.
        idleUntil { form.findViewById<View>(R.id.transferCreationSubmitButton).isShown }
        // Empty, each account button shows which account it chooses, where it is tapped.
        val debit = form.findViewById<View>(R.id.accountDebitListTransferButton)
        assertEquals(listOf(form.getString(R.string.virements_compte_debiter)), texts(debit))
        tap(debit)
        // The debit side takes a single text: the account's row.
        pick(form, from)
        val credit = form.findViewById<View>(R.id.accountCreditListTransferButton)
        assertEquals(listOf(form.getString(R.string.virements_compte_confirm_crediter)), texts(credit))
        tap(credit)
        // The credit side may take a tab and then a row, as the beneficiary test does with the
        // third-party tab.
        pick(form, *to)
        return form
    }

    /** Types [amount] and submits the form. */
    private fun submit(form: TransferCreationActivity, amount: String) {
        // The amount is written straight into the edit text, in the French format with a decimal
        // comma.
        form.findViewById<AmountTransferEditTextLayout>(R.id.transferAmountLayout).transferAmountEditText.setText(amount)
        tap(form.findViewById(R.id.transferCreationSubmitButton))
    }

    /** Validates the summary that [form] opened, as far as the transfer's success. */
    private fun validate(form: Activity) {
        // The summary has to be the screen the form started after the submit.
        val summary = opened(form, TransferSummaryActivity::class.java)
        // The click goes to the binding's `e` view. From there, the result button below only shows
        // after a wait.
        summary.binding.e.performClick()
        val done = summary.binding.m.resultActionButton
        idleUntil { done.visibility == View.VISIBLE }
        done.performClick()
        // Clicking the result button has to finish the summary.
        assertTrue(summary.isFinishing)
    }

    @Test
    fun aTransferToABeneficiaryAfterAnAmountAboveTheBalance() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            // The account to credit is chosen in the third-party tab.
            val form = formFromTheStart(dashboard, "Compte de depot", "Virement tiers", "SCI DES LILAS")
            // The amount is one cent above the debited balance of 245067 cents (2450,67), so the
            // form refuses it.
            submit(form, "2450,68")
            val amount = form.findViewById<AmountTransferEditTextLayout>(R.id.transferAmountLayout)
            assertEquals(form.getString(R.string.transfer_creation_error_amount_balance), amount.error.toString())
            // After the refused amount, no summary may be waiting in the queue of started screens.
            assertTrue(shadowOf(form).peekNextStartedActivity()?.component?.className != TransferSummaryActivity::class.java.name)
            submit(form, "40")
            validate(form)
            // Only the second amount is debited: 245067 − 4000 leaves 241067 cents.
            assertEquals(245067L - 4000L, server.balance("04123456789"))
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aTransferBetweenTwoAccountsShowsInTheSynthesis() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            // Both accounts are the customer's own, so both balances can be read on the synthesis.
            val form = formFromTheStart(dashboard, "Compte de depot", "Livret A")
            submit(form, "150,25")
            validate(form)

            // Back on the dashboard, the accounts tile opens the synthesis with both new balances.
            click(dashboard, "Tuile mes compte")
            val synthesis = next(dashboard)
            // The synthesis loads its balances after it opens, hence the wait. 245067 − 15025
            // gives 230042 cents, shown as "2 300,42" once `shown` has turned the non-breaking
            // spaces into plain ones.
            idleUntil(state = { shown(synthesis) }) { shown(synthesis).any { "2 300,42" in it } }
            // The credited account moves by the same 150,25, to "12 150,25", so it stood at 12
            // 000,00 before.
            assertTrue(shown(synthesis).toString(), shown(synthesis).any { "12 150,25" in it })
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aStandingOrderIsSetInTheCreationDetail() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            val form = formFromTheStart(dashboard, "Compte de depot", "Livret A")
            form.findViewById<AmountTransferEditTextLayout>(R.id.transferAmountLayout).transferAmountEditText.setText("30")
            // Clicking the label of the immediate frequency starts the creation detail screen for
            // a result.
            click(form, form.getString(R.string.transfer_frequency_immediate))
            val started = shadowOf(form).nextStartedActivityForResult
            // The detail screen is built from that intent by hand, because Robolectric does not
            // start it.
            val detail = Robolectric.buildActivity(TransferCreationDetailActivity::class.java, started.intent).setup().get()
            detail.findViewById<View>(R.id.transferDetailStanding).performClick()
            // A standing order needs its first date: the submit waits for it.
            assertFalse(detail.findViewById<View>(R.id.transferDetailSubmit).isEnabled)
            // The quarterly periodicity is chosen before the first date is set.
            detail.findViewById<View>(R.id.transferDetailQuarterly).performClick()
            detail.findViewById<View>(R.id.transferDetailStartDate).performClick()
            // The first date lies five days ahead, so it is a future date relative to the clock
            // when the test runs.
            val first = LocalDate.now().plusDays(5)
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
                // `DatePickerDialog` counts months from 0, while `monthValue` counts from 1, hence
                // the minus one.
                updateDate(first.year, first.monthValue - 1, first.dayOfMonth)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            // The submit only becomes enabled after the picked date has reached the detail screen.
            idleUntil { detail.findViewById<View>(R.id.transferDetailSubmit).isEnabled }
            detail.findViewById<View>(R.id.transferDetailSubmit).performClick()
            // Only the result code goes back to the form; no data intent is passed.
            shadowOf(form).receiveResult(started.intent, shadowOf(detail).resultCode, null)

            // The `dd/MM/yyyy` pattern matches how the form prints the date.
            val date = first.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
            // `containsAll` needs each of these strings to be a whole shown text, not just part of
            // one.
            assertTrue(shown(form).toString(), shown(form).containsAll(listOf("Permanent", "Trimestriel", date)))
            form.findViewById<View>(R.id.transferCreationSubmitButton).performClick()
            val summary = opened(form, TransferSummaryActivity::class.java)
            summary.binding.e.performClick()
            // Success is detected through the standing-order success string, which the summary has
            // to show.
            idleUntil(state = { shown(summary) }) { form.getString(R.string.transfer_success_standing) in shown(summary) }
            // The order runs from its first date on: nothing is debited today.
            assertEquals(245067L, server.balance("04123456789"))
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aStandingOrderKeepsItsFirstDateWhenItsPeriodicityChanges() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            val form = formFromTheStart(dashboard, "Compte de depot", "Livret A")
            click(form, form.getString(R.string.transfer_frequency_immediate))
            // As in the previous test, the detail screen is built from the intent that the
            // frequency click queued.
            val detail = Robolectric.buildActivity(TransferCreationDetailActivity::class.java, shadowOf(form).nextStartedActivityForResult.intent).setup().get()
            tap(detail.findViewById(R.id.transferDetailStanding))
            tap(detail.findViewById(R.id.transferDetailQuarterly))
            tap(detail.findViewById(R.id.transferDetailStartDate))
            val first = LocalDate.now().plusDays(5)
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
                updateDate(first.year, first.monthValue - 1, first.dayOfMonth)
                // The dialog's positive button is tapped, which hands the picked date to the
                // detail screen.
                tap(getButton(DialogInterface.BUTTON_POSITIVE))
            }
            val date = first.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
            val start = detail.findViewById<View>(R.id.transferDetailStartDate)
            // The start date view has to show the picked date before the periodicity is changed.
            idleUntil(state = { texts(start) }) { date in texts(start) }
            // Another periodicity moves the last execution, not the first date.
            tap(detail.findViewById(R.id.transferDetailMonthly))
            // Monthly, the last execution falls one month after the first date, which is five days
            // from today.
            val last = first.plusMonths(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
            idleUntil(state = { shown(detail) }) { last in texts(detail.findViewById(R.id.transferDetailDueDate)) }
            // The start view still shows the first date it had before the change.
            assertTrue(texts(start).toString(), date in texts(start))
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun theAccountsToCreditStillShowWhenTheirScreenIsMadeAgain() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            click(dashboard, "Tuile virement")
            // Here the sign-in's screen is not checked; only the form it opens is used.
            val form = opened(signInFromTheStart(dashboard, "1234567890", "123456"), TransferCreationActivity::class.java)
            idleUntil { form.findViewById<View>(R.id.transferCreationSubmitButton).isShown }
            tap(form.findViewById(R.id.accountDebitListTransferButton))
            pick(form, "Compte de depot")
            tap(form.findViewById(R.id.accountCreditListTransferButton))
            // Turned, the screen is made again over the pages that the system gives back.
            val list = Robolectric.buildActivity(TransferAccountCreditListActivity::class.java, shadowOf(form).nextStartedActivityForResult.intent).setup().recreate().get()
            // The credit list counts as rebuilt once one of the customer's own accounts shows on
            // it.
            idleUntil(state = { shown(list) }) { shown(list).any { "Livret A" in it } }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun instantPaymentIsTurnedOffForAnAccountFromTheSettings() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            // The dashboard has to show its tiles before the side menu is opened.
            idleUntil(state = { shown(dashboard) }) { "Tuile virement" in shown(dashboard) }
            menu(dashboard, FlyinMenuItems.PARAMETRES)
            // After the sign-in, the screen that opens is the settings screen chosen in the menu.
            val settings = signInFromTheStart(dashboard, "1234567890", "123456")
            // This id comes from the app module's `R`, not the transfer module's.
            settings.findViewById<View>(com.melmelin.android.mobilebanking.R.id.ll_virement_ip).performClick()
            // This waits until the list shows the first account, then returns the switch of the
            // first laid-out row.
            val switch = { screen: Activity ->
                val list = screen.findViewById<RecyclerView>(R.id.instantPaymentAccounts)
                idleUntil(state = { shown(screen) }) { "Compte de depot" in shown(screen) }
                list.getChildAt(0).findViewById<SafeSwitch>(R.id.isActiveSwitch)
            }
            val first = opened(settings, InstantPaymentConfigurationActivity::class.java)
            // The account starts with instant payment turned on.
            assertTrue(switch(first).isChecked)
            switch(first).performClick()

            // Opened again (once the bank has answered), the screen shows the setting that the bank now holds.
            idleUntil(tries = 50) {
                settings.findViewById<View>(com.melmelin.android.mobilebanking.R.id.ll_virement_ip).performClick()
                !switch(opened(settings, InstantPaymentConfigurationActivity::class.java)).isChecked
            }
            // The first screen, the one whose switch was clicked, keeps its message hidden.
            assertEquals(View.GONE, first.findViewById<View>(R.id.instantPaymentMessage).visibility)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun paylibSubscriptionIsEndedThenTakenAgainFromTheSettings() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            idleUntil(state = { shown(dashboard) }) { "Tuile virement" in shown(dashboard) }
            menu(dashboard, FlyinMenuItems.PARAMETRES)
            val settings = signInFromTheStart(dashboard, "1234567890", "123456")
            // Each call clicks the settings entry and returns the new subscription screen, once
            // that screen shows the subscribed phone number.
            val open = {
                settings.findViewById<View>(com.melmelin.android.mobilebanking.R.id.ll_virement_paylib).performClick()
                opened(settings, TransferPtoPAccountSettingsActivity::class.java).also { screen ->
                    idleUntil(state = { shown(screen) }) { "06 12 34 56 78" in shown(screen) }
                }
            }
            // The subscription: the phone number and the account credited; ending it is confirmed first.
            val paylib = open()
            assertTrue(shown(paylib).toString(), shown(paylib).any { "Compte de depot" in it })
            // While a subscription exists, the agreement block is hidden.
            assertFalse(paylib.findViewById<View>(R.id.buttonAgreementContainer).isShown)
            // The primary button opens the confirmation dialog instead of ending the subscription
            // at once.
            paylib.findViewById<View>(R.id.primaryButton).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            var confirm: View? = null
            // This walks the dialog's views and keeps the last `TextView` whose text equals the
            // confirm string.
            fun find(v: View) {
                if (v is TextView && v.text == paylib.getString(R.string.transfer_ptop_end_enrollment_confirm)) confirm = v
                if (v is ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it)) }
            }
            find(dialog.window!!.decorView)
            // The `!!` fails the test if the dialog has no view with that text.
            confirm!!.performClick()
            // The success message shows on the same screen once the end of the subscription has
            // gone through.
            idleUntil(state = { shown(paylib) }) { paylib.getString(R.string.transfer_ptop_edition_success) in shown(paylib) }

            // Opened again, the screen offers to subscribe: the agreement subscribes the current account again.
            val again = open()
            // With no subscription left, the screen shows the agreement button.
            assertTrue(again.findViewById<View>(R.id.buttonAgreement).isShown)
            again.findViewById<View>(R.id.buttonAgreement).performClick()
            idleUntil(state = { shown(again) }) { again.getString(R.string.transfer_ptop_edition_success) in shown(again) }
            // A third opening shows the subscription again, so the agreement block is hidden once
            // more.
            assertFalse(open().findViewById<View>(R.id.buttonAgreementContainer).isShown)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun paylibDeepLinkOpensTheSubscription() {
        val server = openApp()
        try {
            // The deep link opens the subscription screen with no dashboard or sign-in step in
            // this test.
            val paylib = openedByDeepLink("ad.dpn.link.transfer.paylib", TransferPtoPAccountSettingsActivity::class.java)
            idleUntil(state = { shown(paylib) }) { "06 12 34 56 78" in shown(paylib) }
            // Besides the phone number, the screen names the credited account.
            assertTrue(shown(paylib).toString(), shown(paylib).any { "Compte de depot" in it })
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aBeneficiaryAddedFromItsDeepLinkIsInTheTransferList() {
        val server = openApp()
        try {
            // The deep link leads to the new-beneficiary screen.
            val add = openedByDeepLink("ad.dpn.link.tranfer.createpayee", NewPayeeActivity::class.java)
            add.findViewById<EditText>(R.id.transferNewPayeeName).setText("Paul Durand")
            // This IBAN is written without spaces; the check at the end removes the form's spaces
            // before comparing.
            add.findViewById<EditText>(R.id.transferNewPayeeIban).setText("DE89370400440532013000")
            add.findViewById<View>(R.id.transferNewPayeeSubmit).performClick()
            // The screen tells that the beneficiary is added, then closes.
            val told = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { d -> d.isShowing && texts(d.window!!.decorView).any { "Paul Durand" in it } } }
            idleUntil(state = { shown(add) }) { told() != null }
            // The positive button closes the dialog, after which the screen has to finish.
            told()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idleUntil { add.isFinishing }

            // Signed in, the transfer tile's form offers the new beneficiary among the third parties. The dashboard first
            // takes in the customer's tiles (their accounts come ahead of the others): the tile is tapped once it shows in
            // its place.
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            // The `!!` fails the test if the dashboard holds no tiled grid.
            val tiles = find(dashboard.window.decorView, ITCETiledDashboard::class.java)!!
            // This finds the position of the adapter's first transfer tile and returns the grid's
            // child at that position. The result is null while the adapter has no such tile.
            val transferTile = { (0 until tiles.adapter.count).firstOrNull { (tiles.adapter.getItem(it) as TileSmart).type == BlocTypeSmart.TRANSFER }?.let(tiles::getChildAt) }
            idleUntil(state = { shown(dashboard) }) { transferTile()?.let { "Tuile virement" in texts(it) } == true }
            tap(transferTile()!!)
            // The tile opens the transfer main screen, which in turn opens the form. This test has
            // no sign-in step between them.
            val form = opened(opened(dashboard, TransferMainActivity::class.java), TransferCreationActivity::class.java)
            idleUntil { form.findViewById<View>(R.id.transferCreationSubmitButton).isShown }
            tap(form.findViewById(R.id.accountDebitListTransferButton))
            pick(form, "Compte de depot")
            tap(form.findViewById(R.id.accountCreditListTransferButton))
            val started = shadowOf(form).nextStartedActivityForResult
            val list = Robolectric.buildActivity(TransferAccountCreditListActivity::class.java, started.intent).setup().get()
            // The third-party tab holds the beneficiaries, the new one among them.
            click(list, "Virement tiers")
            // The new beneficiary comes last: the list is scrolled down to it.
            fun lists(v: View): List<RecyclerView> = if (v is RecyclerView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } else emptyList()
            // A shown list with more than two items means that the beneficiaries have loaded.
            idleUntil(state = { shown(list) }) { lists(list.window.decorView).any { it.isShown && (it.adapter?.itemCount ?: 0) > 2 } }
            // A `RecyclerView` only lays out the rows that fit on screen. Scrolling to the last
            // position lays out the last row, so `click` can find its text.
            lists(list.window.decorView).filter { it.isShown }.forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }
            click(list, "Paul Durand")
            idleUntil { list.isFinishing }
            // As in `pick`, the list's result is handed to the form by hand.
            shadowOf(form).receiveResult(started.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
            // The form groups the IBAN with spaces, so they are removed before the comparison.
            idleUntil(state = { shown(form) }) { shown(form).any { "DE89370400440532013000" in it.replace(" ", "") } }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
