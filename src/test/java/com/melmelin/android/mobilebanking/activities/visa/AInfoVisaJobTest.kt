package com.melmelin.android.mobilebanking.activities.visa

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.drawFramesUntil
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Travel: the ATM map and the currency converter of AInfoVisa. No line of the app starts this screen, so the test opens it
 * once the customer is signed in (from the international option's menu entry).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AInfoVisaJobTest {

    @Test
    fun theAtmMapShowsTheCashMachinesNearTheUserNearestFirst() {
        val server = openApp()
        try {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            val locations = shadowOf(app.getSystemService(LocationManager::class.java))
            locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            // The user stands by the Bastille; the map looks 25 km around him, so Bordeaux's machine is left out.
            locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 48.853; longitude = 2.369; time = System.currentTimeMillis()
            })
            fromTheStart(FlyinMenuItems.OPTIONINTER)
            val visa = Robolectric.buildActivity(AInfoVisa::class.java).setup().get()
            val atms = visa.supportFragmentManager.fragments.single { it is FragmentMap }.requireView() as ViewGroup
            waitFor(visa) { atms.childCount > 0 }
            assertEquals(listOf("Agence Paris Bastille 4 place de la Bastille, Paris", "Agence Paris Opera 12 boulevard des Capucines, Paris"), texts(atms))
        } finally {
            closeApp(server)
        }
    }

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

            // The converter's tab, tapped: the pages slide, a frame drawn every 16 ms as on a device (Robolectric draws none),
            // until the converter's shows. Then its currency pickers, tapped.
            tap(visa.findViewById<TabLayout>(R.id.tabsVisa).getTabAt(1)!!.view)
            val pages = visa.findViewById<ViewPager>(R.id.viewpagervisa)
            val window = visa.window.decorView
            drawFramesUntil(window, state = { pages.scrollX }) { pages.scrollX == pages.width }
            val pick = { selector: Int, code: String ->
                tap(visa.findViewById<View>(selector))
                val currencies = started(AListeCurrency::class.java)
                val list = currencies.findViewById<ListView>(R.id.list)
                waitFor(currencies) { list.adapter != null && list.count >= 4 }
                val rows = (0 until list.count).map { texts(list.adapter.getView(it, null, list)).joinToString() }
                val row = rows.indexOfFirst { "($code)" in it }
                assertTrue(rows.toString(), row >= 0)
                list.performItemClick(list.adapter.getView(row, null, list), row, 0)
                shadowOf(visa).receiveResult(currencies.intent, shadowOf(currencies).resultCode, shadowOf(currencies).resultIntent)
            }

            // Picking the target keeps its amount and works the source out at the server's dollar rate (data: 1.0834).
            pick(R.id.saisie_target, "USD")
            waitFor(visa) { source() == "92.30" && target() == "100.00" }
            assertEquals("USD", visa.findViewById<TextView>(R.id.currency_target).text.toString())
            // Picking the source keeps its amount and works the target out: 92.30 pounds at 1.0834 / 0.8512 dollars each.
            pick(R.id.saisie_source, "GBP")
            waitFor(visa) { source() == "92.30" && target() == "117.48" }
            assertEquals("GBP", visa.findViewById<TextView>(R.id.currency_source).text.toString())
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun afterARotationTheConverterStillTakesTheServersAnswer() {
        val server = openApp()
        try {
            fromTheStart(FlyinMenuItems.OPTIONINTER)
            val screen = Robolectric.buildActivity(AInfoVisa::class.java).setup()
            val currency = { screen.get().findViewById<TextView>(R.id.currency_source).text.toString() }
            waitFor(screen.get()) { currency() == "EUR" }
            // The turned screen asks again: its answer fills the converter that shows.
            screen.recreate()
            waitFor(screen.get()) { currency() == "EUR" }
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun theAnswerToAScreenLeftWhileItLoadedTouchesItNoMore() {
        val server = openApp()
        try {
            fromTheStart(FlyinMenuItems.OPTIONINTER)
            // The user leaves before the bank answers: its answer waits (on the main queue's lock) till the screen is gone.
            synchronized(Looper.getMainLooper().queue) { Robolectric.buildActivity(AInfoVisa::class.java).setup().pause().stop().destroy() }
            // Back on the screen, the converter takes its own answer.
            val visa = Robolectric.buildActivity(AInfoVisa::class.java).setup().get()
            waitFor(visa) { visa.findViewById<TextView>(R.id.currency_source).text.toString() == "EUR" }
        } finally {
            closeApp(server)
        }
    }
}
