/*
 * Drives the green coach's carbon footprint screens in Robolectric after openApp and a visit to
 * the settings menu item, building each activity directly instead of reaching it through the app.
 * Each test closes the app in a finally block, so the server stops even when an assertion fails.
 * Feature flags and the stored result are set outside the activities and before they are built.
 * Flags go on the login module found in the Koin configuration, and the result is written under
 * USER_ADEME_RESULT, the value the result screen then shows.
 */
package fr.lantabex.pulsar.greencoach

import android.view.View
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.greencoach.configuration.GreenCoachFeatures
import fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub.GreenCoachCarbonFootprintHubActivity
import fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult.GreenCoachCarbonFootprintResultActivity
import fr.lantabex.pulsar.greencoach.ui.co2convertor.ConvertorActivity
import fr.lantabex.pulsar.greencoach.ui.webview.AdemeWebViewActivity
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.login.configuration.findLoginModule
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.rowShowing
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.dao.UserDataPreferencesDao
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.tapRow
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/**
 * The green coach's carbon footprint screens, once signed in (nothing in the app opens them: only deep links that
 * nothing hands on name the green coach).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GreenCoachCarbonFootprintJobsTest {

    /**
     * With no simulator flag set, the hub shows its menu text but no row with the simulator label;
     * the failure message is the full list of shown texts.
     */
    @Test
    fun theHubShowsOnlyItsTextWhileTheAppTurnsNoSimulatorOn() {
        val server = openApp()
        try {
            fromTheStart(FlyinMenuItems.PARAMETRES)
            val hub = Robolectric.buildActivity(GreenCoachCarbonFootprintHubActivity::class.java).setup().get()
            // Waiting for the menu text first keeps the negative check below from passing only
            // because the list has not loaded yet.
            idleUntil(state = { shown(hub) }) { "Vert coach menu" in shown(hub) }
            assertFalse(shown(hub).toString(), "Vert coach menu simulateur" in shown(hub))
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun theSimulatorEntryOpensTheSimulation() {
        val server = openApp()
        try {
            fromTheStart(FlyinMenuItems.PARAMETRES)
            // the signed-in app's configuration has no green coach module: a flag counts in whichever module sets it
            val login = PulsarSDK.getKoin().get<PulsarConfiguration>().findLoginModule()
            // Both flags are set before the hub is built, so the hub's setup already runs with
            // them on.
            login.setFeatureEnabled(GreenCoachFeatures.ADEME_SIMULATOR_ENABLED, true)
            login.setFeatureEnabled(GreenCoachFeatures.CONVERTOR_ENABLED, true)
            val hub = Robolectric.buildActivity(GreenCoachCarbonFootprintHubActivity::class.java).setup().get()
            val menu = hub.findViewById<androidx.recyclerview.widget.RecyclerView>(fr.lantabex.pulsar.greencoach.R.id.recyclerView)
            idleUntil(state = { shown(hub) }) { "Vert coach menu simulateur" in shown(hub) }
            tap(rowShowing(menu, "Vert coach menu simulateur"))
            // Robolectric records started intents instead of launching them, so the check reads
            // the target class of the next recorded intent.
            assertEquals(AdemeWebViewActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        } finally {
            // The flags are switched back off only while the SDK is still initialized, restoring
            // the off state that the first test checks.
            if (PulsarSDK.isInitialized()) PulsarSDK.getKoin().get<PulsarConfiguration>().findLoginModule().apply {
                setFeatureEnabled(GreenCoachFeatures.ADEME_SIMULATOR_ENABLED, false)
                setFeatureEnabled(GreenCoachFeatures.CONVERTOR_ENABLED, false)
            }
            closeApp(server)
        }
    }

    @Test
    fun theResultsConvertorButtonOpensTheConvertor() {
        val server = openApp()
        try {
            fromTheStart(FlyinMenuItems.PARAMETRES)
            // The stored string is also the text awaited below, so its appearance shows that the
            // screen read the stored value.
            PulsarSDK.getKoin().get<AndroidUserPreferencesWrapper>().putString("USER_ADEME_RESULT", "8,9 t CO2e par an")
            val result = Robolectric.buildActivity(GreenCoachCarbonFootprintResultActivity::class.java).setup().get()
            idleUntil(state = { shown(result) }) { "8,9 t CO2e par an" in shown(result) }
            tapRow(rowShowing(result.findViewById(fr.lantabex.pulsar.greencoach.R.id.recyclerView), "Vert coach menu convertisseur"))
            assertEquals(ConvertorActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)
            // The intent was only recorded, so the convertor is built separately to check that it
            // shows its own menu label.
            val convertor = Robolectric.buildActivity(ConvertorActivity::class.java).setup().get()
            assertTrue(shown(convertor).toString(), "Vert coach menu convertisseur" in shown(convertor))
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun aNewSimulationForgetsTheStoredResult() {
        val server = openApp()
        try {
            fromTheStart(FlyinMenuItems.PARAMETRES)
            PulsarSDK.getKoin().get<AndroidUserPreferencesWrapper>().putString("USER_ADEME_RESULT", "8,9 t CO2e par an")
            val result = Robolectric.buildActivity(GreenCoachCarbonFootprintResultActivity::class.java).setup().get()
            // Waiting for the result and two category labels makes sure the list is filled before
            // it is scrolled.
            idleUntil(state = { shown(result) }) { shown(result).containsAll(listOf("8,9 t CO2e par an", "Alimentation", "Transport")) }

            val restart = result.findViewById<androidx.recyclerview.widget.RecyclerView>(fr.lantabex.pulsar.greencoach.R.id.recyclerView)
            // A RecyclerView lays out only rows near the visible area, so scrolling to the last
            // position brings the restart row among the children searched below.
            restart.scrollToPosition(restart.adapter!!.itemCount - 1)
            idleUntil(state = { shown(result) }) { "Recommencer la simulation" in shown(result) }
            (0 until restart.childCount).map { restart.getChildAt(it) }.first { "Recommencer la simulation" in texts(it) }.performClick()
            idleUntil(state = { ShadowDialog.getLatestDialog() }) { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<View>(fr.lantabex.pulsar.greencoach.R.id.confirmButton).performClick()

            // Confirming clears the stored result, read back through the DAO, starts the simulator
            // web view again and finishes the result screen.
            assertEquals("", PulsarSDK.getKoin().get<UserDataPreferencesDao>().getString("USER_ADEME_RESULT"))
            assertEquals(AdemeWebViewActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)
            assertTrue(result.isFinishing)
        } finally {
            closeApp(server)
        }
    }
}
