package com.melmelin.android.mobilebanking.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.ListView
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import androidx.drawerlayout.widget.DrawerLayout
import com.melmelin.android.mobilebanking.activities.contacts.AContacts
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import java.io.ByteArrayInputStream
import java.io.File

/** The dashboard's version check (GetConfigMsgInfo) and its burger menu, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ADashBoardJobsTest {

    /** The server's data with the app version in state [etat]. */
    private fun dataWithVersion(etat: String): ByteArrayInputStream {
        val mapper = ObjectMapper()
        var dir: File? = File("").absoluteFile
        while (!File(dir, "stubs/data/bank.json").isFile) dir = dir!!.parentFile
        val data = mapper.readTree(File(dir, "stubs/data/bank.json"))
        (data.path("bank").path("appVersion") as ObjectNode)
            .put("etat", etat).put("libelle", "Version $etat").put("url", "https://store.example/app")
        return ByteArrayInputStream(mapper.writeValueAsBytes(data))
    }

    private fun versionDialog(dashboard: ADashBoard): AlertDialog {
        idleUntil(state = { texts(dashboard.window.decorView) }) { ShadowAlertDialog.getLatestAlertDialog() != null }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun anObsoleteVersionBlocksTheAppUntilTheStoreOpens() {
        val server = openApp(dataWithVersion("KO"))
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            val dialog = versionDialog(dashboard)
            assertEquals("Version KO", shadowOf(dialog).message.toString())
            assertFalse(shadowOf(dialog).isCancelable)
            assertEquals(null, dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.takeIf { it.visibility == 0 })
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val store = generateSequence { shadowOf(dashboard).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("https://store.example/app", store.dataString)
            assertTrue(dashboard.isFinishing)
        } finally {
            server.stop()
        }
    }

    @Test
    fun anUpdateIsOfferedAndCanBeDeclined() {
        val server = openApp(dataWithVersion("MAJ"))
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            val dialog = versionDialog(dashboard)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            idleUntil { !dialog.isShowing }
            assertFalse(dashboard.isFinishing)
            idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
        } finally {
            server.stop()
        }
    }

    @Test
    fun theBurgerMenuOpensAndItsEntriesLeadToTheirScreens() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile virement" in texts(dashboard.window.decorView) }
            val views = generateSequence(listOf(dashboard.window.decorView)) { level ->
                level.filterIsInstance<android.view.ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null }
            }.flatten()
            val handled = dashboard.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
            val drawer = views.filterIsInstance<DrawerLayout>().first()
            // The drawer slides in over the frames that the system draws.
            repeat(20) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                drawer.computeScroll()
            }
            assertTrue(handled)
            assertTrue(drawer.isDrawerOpen(android.view.Gravity.START))
            val menu = views.filterIsInstance<ListView>().first { it.adapter?.count ?: 0 > 5 }
            val entries = (0 until menu.adapter.count).map { menu.adapter.getView(it, null, menu) }.flatMap(::texts)
            assertTrue(entries.toString(), entries.containsAll(listOf("Menu connexion", "Menu accueil", "Menu comptes", "Menu contacts")))

            fun click(label: String) {
                val position = (0 until menu.adapter.count).first { label in texts(menu.adapter.getView(it, null, menu)) }
                menu.performItemClick(null, position, 0)
            }
            while (shadowOf(dashboard).nextStartedActivity != null) Unit // what the start itself opened (permissions)
            // An entry that needs no sign-in opens its screen.
            click("Menu contacts")
            val contacts = next(dashboard)
            assertTrue(contacts is AContacts)
            // One that does goes through the sign-in first, asking for the screen.
            click("Menu comptes")
            val signIn = shadowOf(dashboard).nextStartedActivity
            assertEquals(AAuthent::class.java.name, signIn.component!!.className)
            assertEquals("KToSyntheseNew", signIn.getStringExtra("KToSyntheseNew"))
        } finally {
            server.stop()
        }
    }
}
