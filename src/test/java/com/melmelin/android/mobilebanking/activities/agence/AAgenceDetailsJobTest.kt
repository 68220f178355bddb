package com.melmelin.android.mobilebanking.activities.agence

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.signInFromTheStart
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

/** The customer's agency, from the dashboard's counselor tile: the bank names it, the locator finds it. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AAgenceDetailsJobTest {

    private fun find(view: View): ITCETiledDashboard? = when (view) {
        is ITCETiledDashboard -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    /** Clicks the dashboard's tile [label], once it shows. */
    private fun tile(dashboard: Activity, label: String) {
        idleUntil(state = { texts(dashboard.window.decorView) }) { label in texts(dashboard.window.decorView) }
        val tiles = find(dashboard.window.decorView)!!
        (0 until tiles.childCount).map { tiles.getChildAt(it) }.first { label in texts(it) }.performClick()
    }

    @Test
    fun theCounselorTileShowsTheCustomersAgencyFoundByTheLocator() {
        val server = openApp()
        try {
            PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setUrlGeoloc(server.geolocUrl())
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            tile(dashboard, "Tuile mes accueil")
            val home = signInFromTheStart(dashboard, "1234567890", "123456")
            while (shadowOf(home.application).nextStartedActivity != null) Unit

            tile(home, "Tuile mes conseiller")
            val agency = next(home)
            waitFor(agency) { agency.findViewById<View>(R.id.agence_details_address).let { it.isShown && "Capucines" in texts(it).joinToString() } }
            assertEquals(listOf("12 boulevard des Capucines"), texts(agency.findViewById(R.id.agence_details_address)))
            assertEquals(listOf("75009 Paris"), texts(agency.findViewById(R.id.agence_details_address1)))
            assertTrue(texts(agency.findViewById(R.id.agence_details_name)).single().contains("Agence Paris Opera"))
        } finally {
            closeApp(server)
        }
    }
}
