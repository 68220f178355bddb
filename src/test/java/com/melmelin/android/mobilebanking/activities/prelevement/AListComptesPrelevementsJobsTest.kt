/*
 * Walks the app from the dashboard's burger menu through sign-in to the direct-debit accounts,
 * then to one account's debits, then to two debits' detail screens, checking the texts each screen
 * shows. Each screen is taken from the one before it with screenAfter, so the steps must run in
 * this order. The rows helper reads the whole debit list.
 */
package com.melmelin.android.mobilebanking.activities.prelevement

import android.widget.ListView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.features.documents.clickMenu
import com.melmelin.android.mobilebanking.features.documents.dashboard
import com.melmelin.android.mobilebanking.features.documents.fromTheStart
import com.melmelin.android.mobilebanking.features.documents.screenAfter
import com.melmelin.android.mobilebanking.features.documents.throughSignIn
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.rowShowing
import fr.lantabex.pulsar.tapRow
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** Direct debits from the burger menu: the accounts, an account's debits, two debits' details (the list dragged to the second), each row tapped where it shows. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AListComptesPrelevementsJobsTest {

    /**
     * Each row's view is built from the adapter with no recycled view, so rows not yet laid out
     * are read too; an empty adapter gives an empty list.
     */
    private fun rows(list: ListView) = (0 until list.count).map { texts(list.adapter.getView(it, null, list)) }

    @Test
    fun openAnAccountsDirectDebitsAndTheirDetails() {
        fromTheStart { server ->
            val d = dashboard()
            clickMenu(d, FlyinMenuItems.DEBIT)
            val accounts = throughSignIn(d, "KToPrelevement")
            val list = accounts.findViewById<ListView>(R.id.list)
            // The accounts list fills only after the screen's request, so this waits until an
            // adapter is set and holds at least one row.
            idleUntil(state = { texts(accounts.window.decorView) }) { list.adapter != null && list.count > 0 }
            tapRow(rowShowing(list, "04123456789"))
            val debits = screenAfter(accounts)
            val debitList = debits.findViewById<ListView>(R.id.list)
            val shown = rows(debitList)
            // a heading row shows its heading alone, without a debit's date, label and amount
            val executed = debits.getString(R.string.prelevement_execute)
            // first throws if no row shows the heading; the row that does must hold that heading
            // text and nothing else.
            assertTrue(shown.toString(), shown.first { executed in it }.all { it == executed })
            // Both creditors are tapped in the same debit list, so the list screen must still
            // answer after the first detail screen opens.
            for ((creditor, amount) in listOf("ASSUR EXEMPLE" to "23,50", "EDF" to "86,50")) {
                tapRow(rowShowing(debitList, creditor))
                val seen = texts(screenAfter(debits).window.decorView)
                assertTrue(seen.toString(), seen.any { creditor in it } && seen.any { amount in it })
            }
        }
    }
}
