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
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** Direct debits from the burger menu: the accounts, an account's debits, one debit's detail. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AListComptesPrelevementsJobsTest {

    private fun rows(list: ListView) = (0 until list.count).map { texts(list.adapter.getView(it, null, list)) }

    @Test
    fun openAnAccountsDirectDebitAndItsDetail() {
        fromTheStart { server ->
            val d = dashboard()
            clickMenu(d, FlyinMenuItems.DEBIT)
            val accounts = throughSignIn(d, "KToPrelevement")
            val list = accounts.findViewById<ListView>(R.id.list)
            idleUntil(state = { texts(accounts.window.decorView) }) { list.adapter != null && list.count > 0 }
            val account = rows(list).indexOfFirst { r -> r.any { "04123456789" in it } }
            assertTrue(rows(list).toString(), account >= 0)
            list.performItemClick(null, account, 0)
            val debits = screenAfter(accounts)
            val debitList = debits.findViewById<ListView>(R.id.list)
            val shown = rows(debitList)
            val edf = shown.indexOfFirst { r -> r.any { "EDF" in it } }
            assertTrue(shown.toString(), edf >= 0 && shown.any { r -> r.any { "FREE MOBILE" in it } })
            // a heading row shows its heading alone, without a debit's date, label and amount
            val executed = debits.getString(R.string.prelevement_execute)
            assertTrue(shown.toString(), shown.first { executed in it }.all { it == executed })
            debitList.performItemClick(null, edf, 0)
            val detail = screenAfter(debits)
            val seen = texts(detail.window.decorView)
            assertTrue(seen.toString(), seen.any { "EDF" in it } && seen.any { "86,50" in it })
        }
    }
}
