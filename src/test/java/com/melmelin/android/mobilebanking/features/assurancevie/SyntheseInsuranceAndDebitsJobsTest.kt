/*
 * Runs three journeys from the accounts synthesis against the bank server. The first lists one
 * customer's life insurance contracts. The second opens another customer's contract in
 * AEtnaWebview. The third lists an account's upcoming direct debits after a debit has been added
 * to the server data. In each, synthese opens the synthesis from the menu, signs in with the given
 * identifier and code, and waits for a clickable account row whose texts contain the label.
 */
package com.melmelin.android.mobilebanking.features.assurancevie

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.etna_millevie.AEtnaWebview
import com.melmelin.android.mobilebanking.features.documents.clickMenu
import com.melmelin.android.mobilebanking.features.documents.dashboard
import com.melmelin.android.mobilebanking.features.documents.fromTheStart
import com.melmelin.android.mobilebanking.features.documents.throughSignIn
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.features.prelevementavenir.APrelevementAVenir
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.io.ByteArrayInputStream
import java.io.File

/** From the accounts synthesis: the life insurance contracts, and an account's upcoming direct debits. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SyntheseInsuranceAndDebitsJobsTest {

    /**
     * Depth-first, each view before its children, so every descendant of a ViewGroup ends up in
     * one flat list.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** The synthesis from the burger menu, signed in as [identifier], once the row that shows [label] is there. */
    private fun synthese(label: String, identifier: String = "1234567890", code: String = "123456"): Pair<Activity, View> {
        val d = dashboard()
        clickMenu(d, FlyinMenuItems.ACCOUNTS2)
        val synthese = throughSignIn(d, "KToSyntheseNew", identifier, code)
        // A row is a clickable view that has a LibelleCpt child and shows the label. Keeping it as
        // a lambda means each call searches the tree as it is at that moment.
        val row = { views(synthese.window.decorView).firstOrNull { it.hasOnClickListeners() && it.findViewById<View>(R.id.LibelleCpt) != null && label in texts(it) } }
        idleUntil(state = { texts(synthese.window.decorView) }) { row() != null }
        // row() searches again after the wait, and the wait's condition was that it returns
        // non-null.
        return synthese to row()!!
    }

    @Test
    fun listTheLifeInsuranceContracts() = fromTheStart {
        val (synthese, row) = synthese("Assurance vie Horizon")
        row.performClick()
        val contracts = started(AAssuranceVieListe::class.java)
        val list = contracts.findViewById<ListView>(R.id.list)
        idleUntil(state = { texts(contracts.window.decorView) }) { list.adapter != null && list.count >= 2 }
        // Non-breaking and narrow no-break spaces, which can appear as thousands separators in
        // formatted amounts, become plain spaces so the assertions can use ordinary spaces.
        val rows = (0 until list.count).flatMap { texts(list.adapter.getView(it, null, list)) }.map { it.replace('\u00a0', ' ').replace('\u202f', ' ') }
        assertTrue(rows.toString(), rows.any { "AV-000452" in it } && rows.any { "AV-000517" in it })
        // each contract's value, in euros
        assertTrue(rows.toString(), rows.any { "25 143,00 €" in it } && rows.any { "8 300,00 €" in it })
    }

    @Test
    fun openALifeInsuranceContractAtItsInsurer() = fromTheStart {
        // Jean Martin's two contracts are kept by the insurer (product NATV): each row opens its pages there.
        val (synthese, row) = synthese("Assurance vie Retraite", "2345678901", "654321")
        assertTrue(texts(synthese.window.decorView).contains("Assurance vie Patrimoine"))
        row.performClick()
        val insurer = started(AEtnaWebview::class.java)
        val web = insurer.findViewById<WebView>(R.id.webView)
        // The screen's content is read from lastLoadDataWithBaseURL, so the test waits for that
        // call before reading its data.
        idleUntil { shadowOf(web).lastLoadDataWithBaseURL != null }
        val form = shadowOf(web).lastLoadDataWithBaseURL.data
        assertTrue(form, "/web/assurance-vie/AV-000734?token=" in form)
    }

    /** The bank's data with a third debit on the first account, on 20 December too but taken at 10:15. */
    private fun aSecondDebitOnTheSameDay(): ByteArrayInputStream {
        val json = ObjectMapper()
        // The path is relative to the test working directory. The new entry is appended to
        // customers[0].accounts[0].upcomingDebits, and the whole tree is serialised back for
        // fromTheStart.
        val bank = json.readTree(File("stubs/data/bank.json"))
        (bank.at("/customers/0/accounts/0/upcomingDebits") as ArrayNode).addObject()
            .put("ref", "PR200003").put("date", "2026-12-20T10:15:00").put("label", "PRLV EAU").put("amount", 1500)
            .put("creditor", "EAU EXEMPLE").put("mandate", "EE-120045")
        return ByteArrayInputStream(json.writeValueAsBytes(bank))
    }

    @Test
    fun showAnAccountsUpcomingDirectDebits() = fromTheStart(aSecondDebitOnTheSameDay()) {
        val (synthese, row) = synthese("Compte de depot")
        row.findViewById<View>(R.id.Encours_prelevements).performClick()
        val upcoming = started(APrelevementAVenir::class.java)
        val list = upcoming.findViewById<RecyclerView>(R.id.recyclerviewoperations)
        // Each row as the list's adapter binds it, whatever part of the list the window lays out.
        val shown = {
            val adapter = list.adapter!!
            (0 until adapter.itemCount).flatMap { i ->
                val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
                // The adapter is typed with its own holder class, and this cast lets
                // bindViewHolder accept the holder created just above.
                @Suppress("UNCHECKED_CAST")
                (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, i)
                texts(holder.itemView)
            }
        }
        // the debit taken at 10:15 on 20 December is listed too
        val debits = listOf("20 décembre 2026", "ASSUR EXEMPLE", "23,50", "EAU EXEMPLE", "15,00", "28 décembre 2026", "TELE EXEMPLE", "19,90")
        // Every expected text must appear in some bound row. The amount 1500 written into the data
        // is shown as 15,00, so amounts are given in cents.
        idleUntil(state = shown) { debits.all { t -> shown().any { t in it } } }
    }
}
