/*
 * Exercises the credits screens against the bank server. It covers the list reached through the
 * menu and sign-in, a home loan's detail, the simulators button, and the revolving credit drawn on
 * and repaid, with balances checked on the server. creditsList waits for at least four rows and
 * lays the RecyclerView out by hand, so that findViewHolderForAdapterPosition has holders to
 * return. open then picks a row by its text among those holders and returns the screen that
 * follows. digits strips formatting so amounts compare as plain digits with a comma.
 */
package com.melmelin.android.mobilebanking.features.credits

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.simulation.ASimulAccueil
import com.melmelin.android.mobilebanking.features.documents.clickMenu
import com.melmelin.android.mobilebanking.features.documents.dashboard
import com.melmelin.android.mobilebanking.features.documents.fromTheStart
import com.melmelin.android.mobilebanking.features.documents.screenAfter
import com.melmelin.android.mobilebanking.features.documents.startedAScreen
import com.melmelin.android.mobilebanking.features.documents.throughSignIn
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import server.BankServer

/** Credits from the burger menu: the list, a loan's detail, and the revolving credit drawn on and repaid. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ACreditsListJobsTest {

    private fun creditsList(server: BankServer): Activity {
        val d = dashboard()
        clickMenu(d, FlyinMenuItems.CREDITS2)
        val list = throughSignIn(d, "KToCreditsNew")
        val credits = list.findViewById<RecyclerView>(R.id.recyclerviewCreditsList)
        idleUntil(state = { texts(list.window.decorView) }) { (credits.adapter?.itemCount ?: 0) >= 4 }
        // Measuring with 0, 0 (unspecified) and laying out on 1080 by 4000 leaves room for the
        // rows, so each one has a holder for open to find.
        credits.measure(0, 0); credits.layout(0, 0, 1080, 4000)
        return list
    }

    private fun open(list: Activity, label: String): Activity {
        val credits = list.findViewById<RecyclerView>(R.id.recyclerviewCreditsList)
        // Positions without a laid-out holder are skipped, and first throws NoSuchElementException
        // if no row shows the label.
        val row = (0 until credits.adapter!!.itemCount).mapNotNull { credits.findViewHolderForAdapterPosition(it)?.itemView }
            .first { texts(it).any { t -> label in t } }
        row.performClick()
        return screenAfter(list)
    }

    @Test
    fun listTheCreditsAndOpenALoan() {
        fromTheStart { server ->
            val list = creditsList(server)
            val shown = texts(list.window.decorView)
            // digits turns "2 500,00 €" into "2500,00", so the amount matches whatever spacing or
            // currency sign the screen uses.
            assertTrue(shown.toString(), "Pret immobilier" in shown && "N°Reserve d'argent" in shown && "2500,00" in shown.map(::digits))
            val detail = open(list, "Pret immobilier")
            idleUntil(state = { texts(detail.window.decorView) }) { "142350,00" in texts(detail.window.decorView).map(::digits) }
            // the simulators button, above the customer's credits laid out again at their place
            val root = list.window.decorView
            // requestLayout followed by an exact measure and layout at the window's own size
            // redoes the layout before the simulators button is tapped.
            list.findViewById<View>(R.id.recyclerviewCreditsList).requestLayout()
            root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, root.width, root.height)
            tap(list.findViewById(R.id.simulerCredit))
            idleUntil { startedAScreen(list) }
            // nextStartedActivity takes the started intent off the queue, and the intent is
            // checked by its class name.
            assertEquals(ASimulAccueil::class.java.name, shadowOf(list).nextStartedActivity.component?.className)
        }
    }

    /** An amount as shown, without its grouping spaces and currency. */
    private fun digits(text: String) = text.filter { it.isDigit() || it == ',' }

    /**
     * Taps the field first, as a user would, then sets the text and taps the next button, which
     * checks the amount.
     */
    private fun type(screen: Activity, field: Int, amount: String, next: Int) {
        tap(screen.findViewById(field))
        screen.findViewById<EditText>(field).setText(amount)
        tap(screen.findViewById(next))
    }

    @Test
    fun drawOnTheRevolvingCreditThenRepay() {
        fromTheStart { server ->
            val before = server.balance("04123456789")!!
            val credit = open(creditsList(server), "Reserve d'argent")
            idleUntil(state = { texts(credit.window.decorView) }) { "2500,00" in texts(credit.window.decorView).map(::digits) }
            // the buttons answer once the credit's parameters have come too
            idleUntil { credit.findViewById<View>(R.id.bt_finance_ligne).performClick(); startedAScreen(credit) }
            val finance = screenAfter(credit)
            type(finance, R.id.credit_perm_montant, "2600", R.id.bt_finance_suivant)
            // 2600 exceeds the 2500,00 shown on the credit, so it is refused with a range message
            // and the same screen is used again below.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Veuillez saisir un montant entre 25 €"))
            type(finance, R.id.credit_perm_montant, "150", R.id.bt_finance_suivant)
            val recap = screenAfter(finance)
            recap.findViewById<View>(R.id.bt_finance_confirm).performClick()
            val receipt = screenAfter(recap)
            // The receipt shows 2350,00, which is the 2500,00 less the 150 drawn.
            assertTrue(texts(receipt.window.decorView).toString(), "2350,00" in texts(receipt.window.decorView).map(::digits))
            assertEquals(before + 15000, server.balance("04123456789"))

            credit.findViewById<View>(R.id.bt_rembours).performClick()
            val repay = screenAfter(credit)
            // An empty amount is refused in the same way, with the repayment range message.
            type(repay, R.id.credit_perm_montant_rembourse, "", R.id.bt_rembourse_suivant)
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Veuillez saisir un montant entre 16 €"))
            type(repay, R.id.credit_perm_montant_rembourse, "40", R.id.bt_rembourse_suivant)
            val repayRecap = screenAfter(repay)
            // The legal mentions take the recap's place, then give it back.
            tap(repayRecap.findViewById(R.id.bt_finance_mentions))
            assertFalse(repayRecap.findViewById<View>(R.id.bt_finance_confirm).isShown)
            tap(repayRecap.findViewById(R.id.bt_retour_recap))
            tap(repayRecap.findViewById(R.id.bt_finance_confirm))
            val repayReceipt = screenAfter(repayRecap)
            assertEquals("ACreditPermanentRembourseAccuse", repayReceipt.javaClass.simpleName)
            assertEquals(before + 15000 - 4000, server.balance("04123456789"))
        }
    }
}
