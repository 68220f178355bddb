/*
 * Reaches the agency screens from the dashboard, with the locator URL in PreferencesManager
 * pointed at the BankServer from openApp. The map test grants location permissions and a GPS fix
 * in Bordeaux, opens the map tile, then checks the markers, a marker's info window, the agency
 * detail with its dial intent, and the list opened from the options menu. The adviser test signs
 * in and checks the customer's agency with its dial and mail intents. The third test overrides
 * Build.BRAND so the menu opens the list, and restores the brand afterwards. Every test ends with
 * closeApp in finally.
 */
package com.melmelin.android.mobilebanking.activities.agence

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.menu
import com.melmelin.android.mobilebanking.activities.rows
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.util.ReflectionHelpers

/** Agencies from the locator (its setting points at the server replacement): the customer's own, and those near the user. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AgencesJobTest {

    /**
     * Depth-first search for the first ITCETiledDashboard under view. Returns null when the tree
     * has none, for instance before the tiles are drawn.
     */
    private fun find(view: View): ITCETiledDashboard? = when (view) {
        is ITCETiledDashboard -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    /** The action and address of the screen that [screen] started last (a dial, a mail). */
    private fun startedBy(screen: Activity) = shadowOf(screen).nextStartedActivity.let { listOf(it.action, it.dataString) }

    /** Clicks the dashboard's tile [label] once it shows, until the click opens a screen (the dashboard may redraw its tiles meanwhile). */
    private fun tile(dashboard: Activity, label: String) =
        idleUntil(state = { texts(dashboard.window.decorView) }) {
            // The tiles are looked up again on each round because the dashboard may replace them.
            // A null result just leads to another round.
            val tiles = find(dashboard.window.decorView)
            // Only the tile container's direct children are tried, and the first one whose texts
            // contain label is clicked. Nothing is clicked when none matches.
            tiles?.let { (0 until it.childCount).map { i -> it.getChildAt(i) }.firstOrNull { view -> label in texts(view) } }?.performClick()
            // Peeks instead of taking, so the started intent stays queued for next() to read.
            shadowOf(dashboard).peekNextStartedActivity() != null
        }

    /** The user lets the app locate him, and stands in Bordeaux. */
    private fun userInBordeaux(app: Application) {
        // Both permissions are granted on the application before the dashboard is built, so the
        // screens built later find them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The fix is stamped with the current clock time. Latitude 44.84 and longitude -0.58 put
        // it in Bordeaux, so the Bordeaux agency is expected first.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 44.84; longitude = -0.58; time = System.currentTimeMillis()
        })
    }

    @Test
    fun theMapTileShowsTheAgenciesNearTheUserAndATappedOneOpensItsDetailAndTheMenuTheirList() {
        val server = openApp()
        try {
            val app = RuntimeEnvironment.getApplication()
            PreferencesManager.getInstance(app).setUrlGeoloc(server.geolocUrl())
            userInBordeaux(app)
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            tile(dashboard, "Tuile agence distributeur")
            val map = next(dashboard) as AAgences
            // The map fragment's view children are read as the markers. After the click below,
            // child 1 is the info window.
            val markers = map.supportFragmentManager.findFragmentById(R.id.mapview)!!.requireView() as ViewGroup
            // The shared waitFor also waits for the activity's loader to be gone, so the markers
            // come from the answered request.
            waitFor(map) { markers.childCount > 0 }
            assertEquals(listOf("Agence Bordeaux Centre", "Agence Paris Bastille", "Agence Paris Opera"), texts(markers))

            markers.getChildAt(0).performClick()
            // The marker's info window (the app's adapter): name, address and distance; a tap on it opens the agency.
            assertEquals(listOf("Agence Bordeaux Centre", "20 cours de l'Intendance", "0.3 km"), texts(markers.getChildAt(1)))
            markers.getChildAt(1).performClick()
            val agency = next(map)
            assertEquals(listOf("20 cours de l'Intendance"), texts(agency.findViewById(R.id.agence_details_address)))
            assertEquals(listOf("33000 Bordeaux"), texts(agency.findViewById(R.id.agence_details_address1)))
            // Its distance shows; without the customer's adviser, no adviser's call, nor an ATM's opening line.
            assertEquals(listOf(true, false, false), listOf(R.id.agence_details_dist, R.id.buttonTelCons, R.id.text_open24).map { agency.findViewById<View>(it).isShown })
            // Its call button dials the agency.
            tap(agency.findViewById(R.id.buttonTelAgence))
            // startedBy takes the intent off the queue, so each such check sees only the intent
            // from the tap just before it.
            assertEquals(listOf(Intent.ACTION_DIAL, "tel:0556000000"), startedBy(agency))

            shadowOf(map).clickMenuItem(R.id.menu_agence_list)
            val list = next(map) as AAgencesList
            // The list holds the same three agencies as the map, with the nearest one on its first
            // row.
            assertEquals(3, list.listView.adapter.count)
            assertTrue(rows(list.listView)[0], "Agence Bordeaux Centre" in rows(list.listView)[0])
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun theCounselorTileShowsTheCustomersAgencyFoundByTheLocator() {
        val server = openApp()
        try {
            PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setUrlGeoloc(server.geolocUrl())
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            tile(dashboard, "Tuile mes accueil")
            val home = signInFromTheStart(dashboard, "1234567890", "123456")
            // Drains the application's queue of started activities left by the sign-in, so those
            // intents are not read in place of the adviser tile's.
            while (shadowOf(home.application).nextStartedActivity != null) Unit

            tile(home, "Tuile mes conseiller")
            val agency = next(home)
            // The agency is filled in by a request, so the test waits until the address shows and
            // contains the expected street.
            waitFor(agency) { agency.findViewById<View>(R.id.agence_details_address).let { it.isShown && "Capucines" in texts(it).joinToString() } }
            assertEquals(listOf("12 boulevard des Capucines"), texts(agency.findViewById(R.id.agence_details_address)))
            assertEquals(listOf("75009 Paris"), texts(agency.findViewById(R.id.agence_details_address1)))
            assertTrue(texts(agency.findViewById(R.id.agence_details_name)).single().contains("Agence Paris Opera"))
            // Found by its number, the agency comes without a distance.
            assertFalse(agency.findViewById<View>(R.id.agence_details_dist).isShown)
            // The agency's call, the adviser's call and the mail to the adviser, which a mail application writes.
            val mail = ComponentName("mail.app", "mail.app.Compose")
            // Registers an activity that answers ACTION_SENDTO for mailto, so the mail button's
            // intent has a handler.
            shadowOf(agency.packageManager).apply {
                addActivityIfNotPresent(mail)
                addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
            }
            tap(agency.findViewById(R.id.buttonTelAgence))
            // Each button's intent is taken in turn: first the agency's number, then the
            // adviser's, then the mail address.
            assertEquals(listOf(Intent.ACTION_DIAL, "tel:0142000000"), startedBy(agency))
            tap(agency.findViewById(R.id.buttonTelCons))
            assertEquals(listOf(Intent.ACTION_DIAL, "tel:0142000017"), startedBy(agency))
            tap(agency.findViewById(R.id.buttonMailCons))
            assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:claire.leroy@bank.example"), startedBy(agency))
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun onABlackBerryTheAgenciesNearTheUserAreListedNearestFirstAndOneOpens() {
        val server = openApp()
        // Saved before the try block, so finally restores the real brand even if a step fails,
        // because the static field would otherwise leak into later tests.
        val brand = Build.BRAND
        try {
            val app = RuntimeEnvironment.getApplication()
            PreferencesManager.getInstance(app).setUrlGeoloc(server.geolocUrl())
            // The brand for which the app lists the agencies instead of drawing them on a map.
            ReflectionHelpers.setStaticField(Build::class.java, "BRAND", "BlackBerry")
            userInBordeaux(app)
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            // Waits for the transfer tile's text before opening the menu, the same readiness check
            // that fromTheStart uses.
            idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
            menu(dashboard, FlyinMenuItems.AGENCIESBB)

            val list = started(AAgencesList::class.java)
            // The adapter may still be null before the data arrives, and it counts as empty until
            // then.
            waitFor(list) { (list.listView.adapter?.count ?: 0) > 0 }
            val shown = rows(list.listView)
            assertEquals(3, shown.size)
            // Nearest first: Bordeaux tops the list and a Paris agency is last.
            assertTrue(shown.toString(), "Agence Bordeaux Centre" in shown[0] && "Paris" in shown[2])
            list.listView.performItemClick(null, 0, 0)
            val agency = next(list)
            assertEquals(listOf("20 cours de l'Intendance"), texts(agency.findViewById(R.id.agence_details_address)))
            assertEquals(listOf("33000 Bordeaux"), texts(agency.findViewById(R.id.agence_details_address1)))
        } finally {
            // Put back before closeApp, so the brand is restored even if stopping the server
            // throws.
            ReflectionHelpers.setStaticField(Build::class.java, "BRAND", brand)
            closeApp(server)
        }
    }
}
