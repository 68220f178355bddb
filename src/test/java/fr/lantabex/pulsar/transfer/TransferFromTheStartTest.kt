package fr.lantabex.pulsar.transfer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.texts
import fr.lantabex.pulsar.transfer.ui.creation.TransferCreationActivity
import fr.lantabex.pulsar.transfer.ui.main.TransferMainActivity
import fr.lantabex.pulsar.transfer.ui.summary.TransferSummaryActivity
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** The transfer jobs as the user does them from the app's start: the dashboard's tiles, the sign-in, the module's screens. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TransferFromTheStartTest {

    /** What a screen shows, with the non-breaking spaces of amounts as plain spaces. */
    private fun shown(a: Activity) = texts(a.window.decorView).map { it.replace('\u00a0', ' ').replace('\u202f', ' ') }

    /** Clicks the view showing [text] where its nearest listening parent listens. */
    private fun click(a: Activity, text: String) {
        fun find(v: View): View? = when {
            v.visibility != View.VISIBLE -> null
            v is TextView && text in v.text.toString() -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        idleUntil(state = { shown(a) }) { find(a.window.decorView) != null }
        var v: View? = find(a.window.decorView)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    /** The screen of class [type] that [from] started (the app's queue of started screens is shared). */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val started = shadowOf(from)
        idleUntil(state = { started.peekNextStartedActivity() }) {
            while (started.peekNextStartedActivity().let { it != null && it.component?.className != type.name }) started.nextStartedActivity
            started.peekNextStartedActivity() != null
        }
        return type.cast(next(from))!!
    }

    /** Picks the row showing [text] in the account list that [form] opened for a result, and hands it back. */
    private fun pick(form: Activity, text: String) {
        val started = shadowOf(form).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val list = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
        click(list, text)
        idleUntil { list.isFinishing }
        shadowOf(form).receiveResult(started.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
    }

    @Test
    fun aTransferBetweenTwoAccountsShowsInTheSynthesis() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            click(dashboard, "Tuile virement")
            val main = signInFromTheStart(dashboard, "1234567890", "123456")
            assertEquals(TransferMainActivity::class.java, main.javaClass)
            val form = opened(main, TransferCreationActivity::class.java)
            val submit = form.findViewById<View>(R.id.transferCreationSubmitButton)
            idleUntil { submit.isShown }
            form.findViewById<View>(R.id.accountDebitListTransferButton).performClick()
            pick(form, "Compte de depot")
            form.findViewById<View>(R.id.accountCreditListTransferButton).performClick()
            pick(form, "Livret A")
            form.findViewById<AmountTransferEditTextLayout>(R.id.transferAmountLayout).transferAmountEditText.setText("150,25")
            submit.performClick()
            val summary = opened(form, TransferSummaryActivity::class.java)
            summary.binding.e.performClick()
            val done = summary.binding.m.resultActionButton
            idleUntil { done.visibility == View.VISIBLE }
            done.performClick()
            assertTrue(summary.isFinishing)

            // Back on the dashboard, the accounts tile opens the synthesis with both new balances.
            click(dashboard, "Tuile mes compte")
            val synthesis = next(dashboard)
            idleUntil(state = { shown(synthesis) }) { shown(synthesis).any { "2 300,42" in it } }
            assertTrue(shown(synthesis).toString(), shown(synthesis).any { "12 150,25" in it })
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
