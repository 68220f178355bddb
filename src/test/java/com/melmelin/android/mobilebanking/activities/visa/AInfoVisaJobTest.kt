package com.melmelin.android.mobilebanking.activities.visa

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Travel: the currency converter of AInfoVisa. No line of the app starts this screen, so the test opens it
 * once the customer is signed in (from the international option's menu entry).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AInfoVisaJobTest {

    @Test
    fun theConverterStartsInEurosThenTakesTheServersRateForTheChosenCurrency() {
        val server = openApp()
        try {
            fromTheStart(FlyinMenuItems.OPTIONINTER)
            val visa = Robolectric.buildActivity(AInfoVisa::class.java).setup().get()
            val source = { visa.findViewById<TextView>(R.id.amount_source).text.toString() }
            val target = { visa.findViewById<TextView>(R.id.amount_target).text.toString() }
            // At home the rate is the euro's own: 100 euros are 100.
            waitFor(visa) { source() == "100.00" && target() == "100.00" }

            visa.findViewById<View>(R.id.saisie_target).performClick()
            val currencies = started(AListeCurrency::class.java)
            val list = currencies.findViewById<ListView>(R.id.list)
            waitFor(currencies) { list.adapter != null && list.count >= 4 }
            val rows = (0 until list.count).map { texts(list.adapter.getView(it, null, list)).joinToString() }
            val usd = rows.indexOfFirst { "(USD)" in it }
            assertTrue(rows.toString(), usd >= 0)
            list.performItemClick(list.adapter.getView(usd, null, list), usd, 0)
            shadowOf(visa).receiveResult(currencies.intent, shadowOf(currencies).resultCode, shadowOf(currencies).resultIntent)

            // Picking the target keeps its amount and works the source out at the server's dollar rate (data: 1.0834).
            waitFor(visa) { source() == "92.30" && target() == "100.00" }
            assertEquals("USD", visa.findViewById<TextView>(R.id.currency_target).text.toString())
        } finally {
            closeApp(server)
        }
    }
}
