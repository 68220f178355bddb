/*
 * Drives the international card option through the app's screens under Robolectric, against the
 * stub bank server that openApp returns and that each UI test closes in its finally block, even
 * when an assertion fails. The private subscribe helper carries any formulas screen through the
 * carousel, the general conditions and the acknowledgement, and returns the counters screen. Both
 * UI tests call it once they reach a formulas screen, and the first calls it a second time to
 * change the held formula. The second test hands openApp its own edited copy of the stub data, and
 * the last test checks the eligibility entity without starting the app.
 */
package com.melmelin.android.mobilebanking.activities.cb_option_internationale

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.click
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.nextAfterRequest
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OICompteEligible
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIEligibilite
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.find
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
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
import java.io.File
import java.time.Duration

/** The international card option, from the burger menu of the signed-in dashboard. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OptionInternationaleJobTest {

    /** Formulas -> general conditions -> acknowledgement; the option's home then opens the counters of the held formula. */
    private fun subscribe(formules: android.app.Activity, formula: String): android.app.Activity {
        // The carousel of formulas; its cards are found among the pager's children by the text
        // they show.
        val pager = formules.findViewById<ViewPager>(R.id.viewpagerTop)
        // The customer swipes the carousel to the formula's card, then taps it.
        val card = (0 until pager.childCount).map { pager.getChildAt(it) }.first { formula in texts(it) }
        // The page index comes from the Int tag on the card's main layout, so the cast throws if
        // that tag is missing or not an Int; passing false changes page without a smooth scroll.
        pager.setCurrentItem(card.findViewById<View>(R.id.oi_carous_ll_main_on).tag as Int, false)
        tap(card.findViewById(R.id.oi_carous_rl))
        tap(formules.findViewById(R.id.oi_formules_btn_valider))
        // Each screen is taken from the one before it, so these steps must run in this order.
        val conditions = next(formules)
        click(conditions, R.id.oi_cond_gene_btn_valider)
        val ack = next(conditions)
        // The acknowledgement layout must be shown before its text is read, or the message check
        // below could run too early.
        waitFor(ack) { ack.findViewById<View>(R.id.relOIAccuseReception).isShown }
        // The success message carries the formula in lower case, so "Voyage" is looked for as
        // "voyage".
        assertTrue(ack.getString(R.string.oi_souscription_formule_reussie, formula.lowercase()) in texts(ack.window.decorView))
        click(ack, R.id.btnOIAccuseReceptionSousAppeler)
        // The counters open two screens after the acknowledgement.
        val counters = nextAfterRequest(next(ack))
        // Returns only once the held formula's name appears among the counters' texts.
        waitFor(counters) { formula in texts(counters.window.decorView) }
        return counters
    }

    @Test
    fun aCustomerSubscribesSeesTheCountersThenChangesTheFormula() {
        val server = openApp()
        try {
            // Starts at the option's entry of the burger menu; the stub customer does not yet hold
            // the option.
            val home = fromTheStart(FlyinMenuItems.OPTIONINTER)
            waitFor(home) { home.findViewById<View>(R.id.opt_int_acc_non_sous).isShown }
            click(home, R.id.opt_int_acc_non_sous_btn)

            // Each operation row closes, then opens again, the detail of its operations.
            val formulas = next(home)
            // Idles the main looper for one second so that an opening or closing detail has its
            // final height; a height of 0 means that detail is closed.
            val detail = { id: Int -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); formulas.findViewById<View>(id).height }
            tap(formulas.findViewById(R.id.oi_formules_layout_retraits))
            tap(formulas.findViewById(R.id.oi_formules_layout_paiements))
            // Tapping the withdrawals and payments rows closes both, so those details start open.
            assertEquals(listOf(0, 0), listOf(detail(R.id.oi_formules_detail_retraits), detail(R.id.oi_formules_detail_paiements)))
            // Transfers was not tapped, so its detail stays open.
            assertTrue(detail(R.id.oi_formules_detail_virements) > 0)
            tap(formulas.findViewById(R.id.oi_formules_layout_retraits))
            assertTrue(detail(R.id.oi_formules_detail_retraits) > 0)

            val counters = subscribe(formulas, "Essentiel")
            // Right after the Essentiel subscription, exactly three counters read "5 / 5"; a
            // fourth or a missing one fails.
            assertEquals(3, texts(counters.window.decorView).count { it == "5 / 5" })

            click(counters, R.id.oi_compteurs_btn_changer)
            val formules = next(counters)
            // The formula held cannot be chosen in place of itself.
            assertFalse(formules.findViewById<View>(R.id.oi_formules_btn_valider).isEnabled)
            val changed = subscribe(formules, "Voyage")
            // The counters now show the Voyage formula's "1000 / 1000".
            assertTrue("1000 / 1000" in texts(changed.window.decorView))
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun aCustomerWithTwoCurrentAccountsChoosesTheAccountThatTakesTheOption() {
        // A second current account, in this test's own copy of the data.
        val server = openApp(ObjectMapper().readTree(File("stubs/data/bank.json")).also {
            // The first customer's accounts; the cast fails if the stub data holds no array there.
            val accounts = it.path("customers")[0].path("accounts") as ArrayNode
            // A deep copy of the first account keeps all of its other fields and changes only the
            // number and the label, so both accounts stay current accounts.
            accounts.add(accounts[0].deepCopy<ObjectNode>().put("number", "04123456792").put("label", "Compte joint"))
        }.toString().byteInputStream())
        try {
            val home = fromTheStart(FlyinMenuItems.OPTIONINTER)
            waitFor(home) { home.findViewById<View>(R.id.opt_int_acc_non_sous).isShown }
            click(home, R.id.opt_int_acc_non_sous_btn)

            // With two eligible accounts, the account choice comes before the formulas; the cast
            // fails if any other screen opens.
            val choice = next(home) as ACbOptIntSousComptes
            val rows = choice.findViewById<RadioGroup>(R.id.opt_int_sous_cpt_scrollView)
            // The rows follow the data's order: the stub's own account first, the appended copy
            // second.
            assertEquals(listOf("Compte de depot", "Compte joint"),
                (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.opt_int_sous_cpt_intitule).text.toString() })
            // Picks the second row; find returns null when the row has no radio button, and the !!
            // then throws.
            find(rows.getChildAt(1), RadioButton::class.java)!!.performClick()
            click(choice, R.id.opt_int_sous_cpt_btn)
            val formules = next(choice)
            // The chosen account travels to the formulas screen in the KOICompteSupport extra.
            assertEquals("04123456792", (formules.intent.getSerializableExtra("KOICompteSupport") as OICompteEligible).num)

            // Once subscribed, the option's home finds it held on that account and opens its counters.
            val counters = subscribe(formules, "Essentiel")
            // The counters screen is opened for the same account, not for the first one.
            assertEquals("04123456792", (counters.intent.getSerializableExtra("KOICompteSupport") as OICompteEligible).num)
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun anAccountThatHoldsNoProductLeavesTheOptionNotSubscribed() {
        // An eligible account for which the answer names no held product.
        val eligibility = OIEligibilite().apply { setLstCompteEligible(listOf(OICompteEligible())) }
        assertFalse(eligibility.isSubscribed)
        assertTrue(eligibility.comptesSouscrits.isEmpty())
    }
}
